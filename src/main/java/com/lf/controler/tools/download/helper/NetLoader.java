package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;

import java.util.HashMap;

/**
 * A loader for one request whose whole answer goes to parse; a null result counts as a failure.
 */
public abstract class NetLoader extends BaseLoader {

	public NetLoader(Context context) {
		super(context);
	}

	/** Reads the whole answer; params are the params the request was sent with. */
	public abstract Object parse(String json, Object... params);

	/** Adds the params to a new task and downloads it. */
	public void loadWithParams(final HashMap<String, String> params) {
		DownloadCheckTask task = initDownloadTask();
		for (String key : params.keySet()) {
			task.addParams(key, params.get(key));
		}
		download(task, new Answer() {
			@Override
			void onBody(String body) throws Exception {
				if (parse(body, params) == null) {
					throw new Exception("unreadable answer");
				}
			}

			@Override
			void onEnd() {
			}
		});
	}
}
