package com.lf.coupon.logic.classify;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A goods category: id, name, icon address and its sub-categories.
 */
public class ClassifyBean {
	private String mId;
	private String mName;
	private String mIcon;
	private ArrayList<ClassifyBean> mSideBeanList = new ArrayList<ClassifyBean>();

	/** Reads id, name, icon and, when present, the "children" array of sub-categories. */
	public void parseJson(JSONObject json) throws JSONException {
		mId = json.getString("id");
		mName = json.getString("name");
		mIcon = json.getString("icon");
		JSONArray children = json.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			ClassifyBean child = new ClassifyBean();
			child.parseJson(children.getJSONObject(i));
			mSideBeanList.add(child);
		}
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getIcon() {
		return mIcon;
	}

	public ArrayList<ClassifyBean> getSideBeanList() {
		return mSideBeanList;
	}
}
