/*
 * Stand-in for the trade SDK's page type (an outside SDK no registry here serves):
 * a page is only its web address here.
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {

	/** The address the page is shown at. */
	public abstract String getUrl();
}
