/*
 * Stand-in for the trade SDK's login adapter (an outside SDK no registry here serves).
 * It hands over to the sign-in stand-in (CallbackContext, BaseWebViewActivity); it asks no
 * account server and keeps the login only while the process lives.
 */
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {

	private static AlibcLogin sInstance;

	public static AlibcLogin getInstance() {
		if (sInstance == null) {
			sInstance = new AlibcLogin();
		}
		return sInstance;
	}

	public boolean isLogin() {
		return CallbackContext.isLogin();
	}

	/**
	 * Opens the sign-in page for a result; the activity must pass its result on to
	 * CallbackContext.onActivityResult, which ends the login through the callback.
	 */
	public void showLogin(Activity activity, AlibcLoginCallback callback) {
		CallbackContext.startLogin(activity, callback);
	}
}
