/*
 * Stand-in for the trade SDK's page of a given address (an outside SDK no registry here serves).
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

	private String mUrl;

	public AlibcPage(String url) {
		mUrl = url;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}
}
