/*
 * Builds the goods search request task: a simple task for getShopList.json that carries the code
 * version and the app key string resource.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.coupon.logic.data.LocalConsts;
import com.mobi.tool.R;

public class GoodsTaskCenter {
	private static final String SEARCH_GOODS_URL = "http://www.app-server.example/taobao/getShopList.json";

	/**
	 * The context is used only to read app_key.
	 */
	public static DownloadCheckTask getSearchGoodsTask(Context context) {
		DownloadCheckTask task = new DownloadCheckTask();
		// The code version is sent as text, so CODE_VERSION 1 becomes "1".
		task.addParams("codeVersion", LocalConsts.CODE_VERSION+"");
		String appKey = context.getResources().getString(R.string(context, "app_key"));
		task.addParams("appKey", appKey);
		task.mIsSimple = true;
		task.mUrl = SEARCH_GOODS_URL;
		return task;
	}
}
