/*
 * Stand-in for the trade SDK's goods detail page (an outside SDK no registry here serves).
 * The address is a placeholder detail site with the goods id; no real shop is asked.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {

	private String mItemId;

	public AlibcDetailPage(String itemId) {
		mItemId = itemId;
	}

	@Override
	public String getUrl() {
		return "https://detail.trade-site.example/item.htm?id=" + mItemId;
	}
}
