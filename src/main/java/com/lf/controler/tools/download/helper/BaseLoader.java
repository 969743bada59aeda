package com.lf.controler.tools.download.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.download.DownloadCheckTask;

import org.json.JSONObject;

/**
 * What the loaders share: a download on its own thread, its answer handled on the main thread,
 * then a broadcast with this loader's own action, "baseloader_status" and, on failure, "message".
 */
public abstract class BaseLoader {
	private final Context mContext;
	private final String mAction = getClass().getName() + "@" + System.identityHashCode(this);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private NetRefreshBean mRefreshBean = new NetRefreshBean(NetEnumRefreshTime.Server);
	private boolean mReleased;

	/** Handles a download's answer on the main thread. */
	abstract class Answer {
		/** Reads the body; an exception makes the load fail with its message. */
		abstract void onBody(String body) throws Exception;

		/** Runs after the answer, success or not. */
		abstract void onEnd();
	}

	public BaseLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	protected abstract DownloadCheckTask initDownloadTask();

	public String getAction() {
		return mAction;
	}

	public void setRefreshTime(NetRefreshBean bean) {
		mRefreshBean = bean;
	}

	NetRefreshBean getRefreshBean() {
		return mRefreshBean;
	}

	/** Nothing is delivered after this. */
	public void release() {
		mReleased = true;
		mRefreshBean.release();
	}

	/** Downloads the task off the main thread, hands the body to the answer, then broadcasts. */
	void download(final DownloadCheckTask task, final Answer answer) {
		new Thread() {
			@Override
			public void run() {
				String body = null;
				Exception error = null;
				try {
					body = task.download();
				} catch (Exception e) {
					error = e;
				}
				final String fBody = body;
				final Exception fError = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mReleased) {
							deliver(fBody, fError, answer);
						}
					}
				});
			}
		}.start();
	}

	private void deliver(String body, Exception error, Answer answer) {
		if (error == null) {
			try {
				answer.onBody(body);
			} catch (Exception e) {
				error = e;
			}
		}
		answer.onEnd();
		Intent intent = new Intent(mAction);
		intent.putExtra("baseloader_status", error == null);
		if (error != null) {
			error.printStackTrace();
			intent.putExtra("message", error.getMessage() != null ? error.getMessage() : error.toString());
		}
		mContext.sendBroadcast(intent);
	}

	/** The "data" of an answer whose status is "ok"; otherwise fails with the answer's message. */
	static Object data(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		if (!"ok".equals(json.optString("status"))) {
			throw new Exception(json.optString("message", "status " + json.optString("status")));
		}
		return json.get("data");
	}
}
