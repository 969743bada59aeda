package com.lf.coupon.logic.classify;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;

/**
 * Paged loader for the recommended categories; read like AllClassifyLoader.
 */
public class RecommendLoader extends AllClassifyLoader {

	public RecommendLoader(Context cxt) {
		super(cxt);
	}

	@Override
	protected DownloadCheckTask initDownloadTask() {
		return ClassifyTaskCenter.getRecommendTask();
	}
}
