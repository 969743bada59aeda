package com.lf.tools.share;

/**
 * The platforms shared to, each by its app: the app's package and, where the app has one
 * screen per target, that screen.
 */
public enum SharePlatform {
	QQ("com.tencent.mobileqq", null),
	QQ_ZONE("com.qzone", null),
	WEIXIN("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
	WEIXIN_FRIEND("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

	final String mPackage;
	final String mActivity;

	SharePlatform(String packageName, String activity) {
		mPackage = packageName;
		mActivity = activity;
	}
}
