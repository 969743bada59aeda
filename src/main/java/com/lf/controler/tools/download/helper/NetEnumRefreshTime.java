package com.lf.controler.tools.download.helper;

/**
 * When a loaded result is taken as out of date.
 */
public enum NetEnumRefreshTime {
	/** Never by the app: the result stands until the app asks the server again (a refresh or next page). */
	Server,
	/** Once an activity has been created since the result was loaded. */
	Activity
}
