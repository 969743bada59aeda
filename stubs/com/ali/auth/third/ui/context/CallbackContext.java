/*
 * Stand-in for the sign-in SDK's result hub (an outside SDK no registry here serves).
 * It holds the login state and the pending login's callback, starts the sign-in page and ends
 * the login when that page's result comes back. It keeps no session, token nor user.
 */
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

import com.ali.auth.third.ui.webview.BaseWebViewActivity;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class CallbackContext {

	/** Request code of the sign-in page. */
	public static final int REQUEST_LOGIN = 0x0a11;

	private static boolean sIsLogin;
	private static AlibcLoginCallback sLoginCallback;

	public static boolean isLogin() {
		return sIsLogin;
	}

	/** Starts the sign-in page for a result; the callback waits for it. */
	public static void startLogin(Activity activity, AlibcLoginCallback callback) {
		sLoginCallback = callback;
		activity.startActivityForResult(new Intent(activity,
				BaseWebViewActivity.class), REQUEST_LOGIN);
	}

	/**
	 * Ends the pending login with the sign-in page's result: logged in and onSuccess, or
	 * onFailure when the page was closed. Other results are not the sign-in's.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN || sLoginCallback == null) {
			return;
		}
		AlibcLoginCallback callback = sLoginCallback;
		sLoginCallback = null;
		if (resultCode == Activity.RESULT_OK) {
			sIsLogin = true;
			callback.onSuccess();
		} else {
			callback.onFailure(resultCode, "login canceled");
		}
	}
}
