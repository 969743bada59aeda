package com.lf.controler.tools.download.helper;

import android.content.Context;

import java.util.ArrayList;

/**
 * One paged list: a FenYeMapLoader2 whose single list is asked with no params of its own.
 */
public abstract class FenYeLoader<T> extends FenYeMapLoader2<T> {
	private final LoadParam mParam = new LoadParam();

	public FenYeLoader(Context context) {
		super(context);
	}

	/** Loads the next page. */
	public void loadResource() {
		loadResource(mParam);
	}

	/** The list loaded so far, never null; the same list object as pages arrive. */
	public ArrayList<T> get() {
		return get(mParam);
	}
}
