package com.lf.tools.share;

import android.content.Context;

/**
 * The picture of a share, by its web address.
 */
public class ShareImage {

	private String mImageUrl;

	public ShareImage(Context context, String imageUrl) {
		mImageUrl = imageUrl;
	}
}
