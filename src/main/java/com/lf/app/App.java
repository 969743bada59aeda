/*
 * Keeps the application as a static context and turns resource names into ids, strings and
 * drawables.
 */
package com.lf.app;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The application: keeps its context for the screens and looks resources up by name.
 */
public class App extends Application {

	/**
	 * Set only in onCreate, and every lookup below reads it, so none works before the application
	 * is created.
	 */
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
	}

	public static int layout(String name) {
		return com.mobi.tool.R.layout(mContext, name);
	}

	public static int id(String name) {
		return com.mobi.tool.R.id(mContext, name);
	}

	public static String string(String name) {
		return mContext.getString(com.mobi.tool.R.string(mContext, name));
	}

	public static Drawable drawable(String name) {
		return mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName()));
	}
}
