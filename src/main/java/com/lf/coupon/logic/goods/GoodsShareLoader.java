/*
 * Singleton loader for the share-page URL setting. It starts from a built-in default URL, fetches
 * shareUrl.json, and replaces the cached value only when the reply has a non-empty share_url.
 * getShareUrl returns whatever is cached, so it gives the default before any load completes.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetRefreshBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载分享链接配置
 */
public class GoodsShareLoader extends BeanNetLoader {

	//***************************单例**************************************
	private static GoodsShareLoader mGoodsShareLoader;
	/**
	 * Default that stays in effect when the reply lacks share_url or gives an empty one.
	 */
	private String mShareUrl = "http://www.share-site.example/share.html";

	public static GoodsShareLoader getInstance(Context context) {
		if (mGoodsShareLoader == null) {
			mGoodsShareLoader = new GoodsShareLoader(context, null);
		}
		return mGoodsShareLoader;
	}

	private GoodsShareLoader(Context cxt, Object result) {
		super(cxt, result);
		// Refresh timing uses the Activity mode, with the application context attached.
		NetRefreshBean refreshBean = new NetRefreshBean(NetEnumRefreshTime.Activity);
		refreshBean.setContext(cxt.getApplicationContext());
		setRefreshTime(refreshBean);
	}

	//***************************实现Override**************************************

	@Override
	protected DownloadCheckTask initDownloadTask() {
		return getShareConfigTask();
	}

	@Override
	public Object onParseBean(JSONObject json) {
		// A missing or empty share_url leaves the previous value. The cached URL is returned
		// either way, and it is never null.
		try {
			String shareUrl = json.getString("share_url");
			if (shareUrl != null && shareUrl.length() > 0) {
				mShareUrl = shareUrl;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mShareUrl;
	}

	//***********************service******************************************
	public String getShareUrl() {
		return mShareUrl;
	}

	//***********************************Task****************************************

	public DownloadCheckTask getShareConfigTask() {
		DownloadCheckTask task = new DownloadCheckTask();
		task.mIsSimple = true;
		task.mUrl = "http://www.app-server.example/AppConfig/taobao/shareUrl.json";
		return task;
	}

	@Override
	public void release() {
		// Clearing the static first means the next getInstance builds a new loader, which starts
		// again from the default URL.
		mGoodsShareLoader = null;
		super.release();
	}
}
