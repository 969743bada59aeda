package com.lf.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage events: each event is counted in the SharedPreferences {@link #PREFS} of the given
 * context, under its name, or "name=value" for an event with a value. Nothing is sent anywhere.
 */
public class DataCollect {

	public static final String PREFS = "data_collect";

	private static DataCollect mDataCollect;

	public static DataCollect getInstance(Context context) {
		if (mDataCollect == null) {
			mDataCollect = new DataCollect();
		}
		return mDataCollect;
	}

	public void addEvent(Context context, String event) {
		count(context, event);
	}

	public void addEvent(Context context, String event, String value) {
		count(context, event + "=" + value);
	}

	private void count(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
	}
}
