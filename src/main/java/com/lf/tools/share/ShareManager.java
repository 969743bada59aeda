package com.lf.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mobi.tool.R;

/**
 * Shares by starting the platform's app with a send intent: the title as subject and title, the
 * text followed by the link as text (the picture is left to the link's page). Tells the user when the app is
 * not installed.
 */
public class ShareManager {

	private static ShareManager mShareManager;

	public static ShareManager getInstance(Context context) {
		if (mShareManager == null) {
			mShareManager = new ShareManager();
		}
		return mShareManager;
	}

	/**
	 * @param listener not used: the app learns nothing back from the platform apps
	 */
	public void directShare(Activity activity, ShareBean bean,
			SharePlatform platform, Object listener) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
		intent.putExtra(Intent.EXTRA_TITLE, bean.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, bean.getContent() + " " + bean.getUrl());
		if (platform.mActivity == null) {
			intent.setPackage(platform.mPackage);
		} else {
			intent.setClassName(platform.mPackage, platform.mActivity);
		}
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			Toast.makeText(activity, activity.getString(R.string(activity,
					"share_app_missing")), Toast.LENGTH_SHORT).show();
		} else {
			activity.startActivity(intent);
		}
	}
}
