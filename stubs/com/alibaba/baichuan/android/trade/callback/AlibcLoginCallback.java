/*
 * Stand-in for the trade SDK's login callback (an outside SDK no registry here serves).
 * CallbackContext calls it when the sign-in page ends.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {

	void onSuccess();

	void onFailure(int code, String msg);
}
