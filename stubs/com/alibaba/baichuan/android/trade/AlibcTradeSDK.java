/*
 * Stand-in for the trade SDK's entry class (an outside SDK no registry here serves).
 * It does not initialise anything: the stand-in always shows pages in the given WebView (H5).
 */
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {

	/** The stand-in has only the H5 way, so the choice changes nothing. */
	public static void setForceH5(boolean forceH5) {
	}
}
