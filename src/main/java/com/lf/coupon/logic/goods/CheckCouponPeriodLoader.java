/*
 * Singleton network loader for the shopCouponInvalid.json request, which sends the code version,
 * the app key and the universal parameters. The reply JSON is reduced to "OK" or an empty string.
 * release clears the stored context and the static instance together, so the next getInstance
 * builds a new loader.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.coupon.logic.data.LocalConsts;
import com.mobi.tool.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCouponPeriodLoader extends NetLoader {

	private Context mContext;

	//***************************单例**************************************
	public static CheckCouponPeriodLoader mCheckCouponPeriodLoader;

	public static CheckCouponPeriodLoader getInstance(Context context) {
		if (mCheckCouponPeriodLoader == null) {
			mCheckCouponPeriodLoader = new CheckCouponPeriodLoader(context);
		}
		return mCheckCouponPeriodLoader;
	}

	/**
	 * Stores the caller's context as given; it is needed each time a request task is built.
	 */
	private CheckCouponPeriodLoader(Context cxt) {
		super(cxt);
		mContext = cxt;
	}

	//***************************实现Override**************************************
	@Override
	public String parse(String json, Object... params) {
		// An empty string means anything but success. A status other than "ok", a missing status
		// field or unparseable JSON all return ""; only status "ok" returns "OK".
		String result = "";
		try {
			JSONObject jsonObj = new JSONObject(json);
			String ok = jsonObj.getString("status");
			if ("ok".equals(ok)) {
				result = "OK";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public DownloadCheckTask initDownloadTask() {
		return getCouponPeriodTask(mContext);
	}

	@Override
	public void release() {
		super.release();
		mContext = null;
		// After this, mContext is null, so this instance cannot build a task again; later callers
		// must go through getInstance.
		mCheckCouponPeriodLoader = null;
	}
	//**************************Task******************************************
	public DownloadCheckTask getCouponPeriodTask(Context context) {
		DownloadCheckTask task = new DownloadCheckTask();
		task.mIsSimple = true;
		task.mUrl = LocalConsts.HOST +"/taobao/shopCouponInvalid.json";
		task.addParams("codeVersion", LocalConsts.CODE_VERSION+"");
		// The app key is a string resource looked up by name through R.string(context, name).
		String appKey = context.getResources().getString(R.string(context, "app_key"));
		task.addParams("appKey", appKey);
		LoadUtils.addUniversalParam(context, task);
		return task;
	}

}
