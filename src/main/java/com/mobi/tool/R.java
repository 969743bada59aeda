package com.mobi.tool;

import android.content.Context;

/**
 * Resource ids by name, through the given context's resources.
 */
public class R {

	public static int layout(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int id(Context context, String name) {
		return get(context, name, "id");
	}

	public static int string(Context context, String name) {
		return get(context, name, "string");
	}

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
