package com.lf.coupon.logic.data;

import com.lf.controler.tools.download.DownloadCheckTask;

/**
 * CODE_VERSION is sent as codeVersion by the goods, other goods and coupon check tasks.
 */
public class LocalConsts {
	/** 服务器地址*/
	public static final String HOST = "http://www.app-server.example";
	
	/**versionCode*/
	public final static int CODE_VERSION = 1;
    /**
     * 获取升级的任务
     * */
    public static DownloadCheckTask getUpdateDownloadTask(){
    	DownloadCheckTask task = new DownloadCheckTask();
    	task.mIsSimple = true;
    	task.mUrl = LocalConsts.HOST + "/money/moneyGetApk.json";
    	task.addParams("id", "11");
    	// The "id" parameter added above is also marked as a must parameter.
    	task.addMustParams("id");
    	return task;
    }
}
