/*
 * Stand-in for the trade SDK's show options (an outside SDK no registry here serves).
 * It only holds them; the stand-in's show ignores them.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

	public OpenType openType;
	public boolean isClose;

	public AlibcShowParams(OpenType openType, boolean isClose) {
		this.openType = openType;
		this.isClose = isClose;
	}
}
