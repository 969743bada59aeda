/*
 * Holds the four parts of a share as plain fields with no checks, so any of them may stay null;
 * the picture has a setter but no getter in this class.
 */
package com.lf.tools.share;

/**
 * What is shared: title, text, link and picture.
 */
public class ShareBean {

	private String mTitle;
	private String mContent;
	private String mUrl;
	private ShareImage mImage;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setImage(ShareImage image) {
		mImage = image;
	}
}
