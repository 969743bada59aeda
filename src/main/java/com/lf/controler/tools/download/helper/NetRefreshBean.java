package com.lf.controler.tools.download.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * A loader's refresh policy. For {@link NetEnumRefreshTime#Activity} it counts the activities
 * created in the application given by setContext.
 */
public class NetRefreshBean {
	private final NetEnumRefreshTime mTime;
	private Application mApplication;
	private int mCreated;

	private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			mCreated++;
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	public NetRefreshBean(NetEnumRefreshTime time) {
		mTime = time;
	}

	public void setContext(Context context) {
		mApplication = (Application) context.getApplicationContext();
		mApplication.registerActivityLifecycleCallbacks(mCallbacks);
	}

	/** A mark of the present, for isOutOfDate. */
	int mark() {
		return mCreated;
	}

	/** Whether a result loaded at the mark should be downloaded again. */
	boolean isOutOfDate(int mark) {
		return mTime == NetEnumRefreshTime.Activity && mCreated != mark;
	}

	void release() {
		if (mApplication != null) {
			mApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
		}
	}
}
