package com.lf.controler.tools.download.helper;

import java.util.HashMap;

/**
 * The params of one list (one search): sent with each of its pages. Equal params name the same list.
 */
public class LoadParam {
	private HashMap<String, String> mParams = new HashMap<String, String>();

	public void addParams(String key, String value) {
		mParams.put(key, value);
	}

	public HashMap<String, String> getParams() {
		return mParams;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LoadParam && mParams.equals(((LoadParam) o).mParams);
	}

	@Override
	public int hashCode() {
		return mParams.hashCode();
	}
}
