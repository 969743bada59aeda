package com.lf.controler.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts about the installed application.
 */
public class SoftwareData {

	/**
	 * The app's version name, or "" when the package cannot be read.
	 */
	public static String getAppliactionVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * A meta-data value of the application element, or null when it is not there.
	 */
	public static String getMetaData(String key, Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null || metaData.get(key) == null ? null : metaData.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
