package com.lf.view.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The object a web page reaches as window.myObject: it passes the page's html on to the app in a
 * broadcast (action and String extra both ACTION_HTML_SOURCE).
 */
public class JavaScriptObject {

	private static final String ACTION_HTML_SOURCE = "COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE";

	private Context mContext;

	public JavaScriptObject(Context context) {
		mContext = context;
	}

	/**
	 * Called by the page's script with its html.
	 */
	@JavascriptInterface
	public void showHtmlSource(String html) {
		Intent intent = new Intent(ACTION_HTML_SOURCE);
		intent.putExtra(ACTION_HTML_SOURCE, html);
		mContext.sendBroadcast(intent);
	}
}
