package com.lf.controler.tools.download.helper;

import android.content.Context;

import org.json.JSONObject;

/**
 * A loader for one object: the answer's data object goes to onParseBean, whose result replaces
 * the one held. A held result is reused until the refresh policy takes it as out of date.
 */
public abstract class BeanNetLoader extends BaseLoader {
	private Object mResult;
	private boolean mLoaded;
	private boolean mLoading;
	private int mMark;

	public BeanNetLoader(Context context, Object result) {
		super(context);
		mResult = result;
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
				mResult = onParseBean((JSONObject) data(body));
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
