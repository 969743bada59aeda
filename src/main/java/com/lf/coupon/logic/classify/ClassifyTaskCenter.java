/*
 * Builds simple download tasks for the two fixed classification config URLs: the full list, and
 * the top list that getRecommendTask uses.
 */
package com.lf.coupon.logic.classify;

import com.lf.controler.tools.download.DownloadCheckTask;

public class ClassifyTaskCenter {
	private static final String CLASSIFY_URL = "http://www.app-server.example/AppConfig/taobao/classes.json";
	private static final String CLASSIFY_TOP_URL = "http://www.app-server.example/AppConfig/taobao/classes_top.json";

	/**
	 * 获取商品分类列表的task
	 * */
	public static DownloadCheckTask getClassificationTask(){
		// Every call creates a new task, so a caller that adds parameters does not change tasks
		// handed to others.
		DownloadCheckTask task = new DownloadCheckTask();
		task.mIsSimple = true;
		task.mUrl = CLASSIFY_URL;
		return task;
	}

	public static DownloadCheckTask getRecommendTask(){
		DownloadCheckTask task = new DownloadCheckTask();
		task.mIsSimple = true;
		task.mUrl = CLASSIFY_TOP_URL;
		return task;
	}

}
