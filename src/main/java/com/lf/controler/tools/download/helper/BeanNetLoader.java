package com.lf.controler.tools.download.helper;

import android.content.Context;

import org.json.JSONObject;

/**
 * A loader for one object: the answer's data object goes to onParseBean. A loaded answer is not
 * downloaded again until the refresh policy takes it as out of date.
 */
public abstract class BeanNetLoader extends BaseLoader {
	private boolean mLoaded;
	private boolean mLoading;
	private int mMark;

	public BeanNetLoader(Context context, Object result) {
		super(context);
	}

	public abstract Object onParseBean(JSONObject json);

	public void loadResource() {
		if (mLoading || (mLoaded && !getRefreshBean().isOutOfDate(mMark))) {
			return;
		}
		mLoading = true;
		final int mark = getRefreshBean().mark();
		download(initDownloadTask(), new Answer() {
			@Override
			void onBody(String body) throws Exception {
				onParseBean((JSONObject) data(body));
				mLoaded = true;
				mMark = mark;
			}

			@Override
			void onEnd() {
				mLoading = false;
			}
		});
	}
}
