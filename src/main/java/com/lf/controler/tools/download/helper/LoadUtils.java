package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.lf.controler.tools.SoftwareData;
import com.lf.controler.tools.download.DownloadCheckTask;

/**
 * Params every request of the app may carry.
 */
public class LoadUtils {

	/** askSrc, packageName, version and market (the UMENG_CHANNEL meta-data). */
	public static void addUniversalParam(Context context, DownloadCheckTask task) {
		task.addParams("askSrc", "android");
		task.addParams("packageName", context.getPackageName());
		task.addParams("version", SoftwareData.getAppliactionVersion(context));
		task.addParams("market", SoftwareData.getMetaData("UMENG_CHANNEL", context));
	}
}
