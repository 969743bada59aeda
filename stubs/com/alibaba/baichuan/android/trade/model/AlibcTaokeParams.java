/*
 * Stand-in for the trade SDK's affiliate params (an outside SDK no registry here serves).
 * It only holds them; the stand-in's show sends them nowhere.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {

	public String pid;
	public String unionId;
	public String subPid;

	public AlibcTaokeParams(String pid, String unionId, String subPid) {
		this.pid = pid;
		this.unionId = unionId;
		this.subPid = subPid;
	}
}
