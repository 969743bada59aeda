/*
 * Paged loader for classification entries. It gives the base paged loader its request task from
 * ClassifyTaskCenter and the page index and page size parameter names start_page and size, and
 * turns each JSON object into a ClassifyBean.
 */
package com.lf.coupon.logic.classify;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeLoader;

import org.json.JSONObject;

public class AllClassifyLoader extends FenYeLoader<ClassifyBean> {

	public AllClassifyLoader(Context cxt) {
		super(cxt);
	}

	//*****************************override***********************************************
	@Override
	protected DownloadCheckTask initDownloadTask() {
		return ClassifyTaskCenter.getClassificationTask();
	}

	@Override
	protected String getPageIndexNameOnWeb() {
		return "start_page";
	}

	@Override
	protected String getPageCountNameOnWeb() {
		return "size";
	}

	@Override
	public ClassifyBean onParseBean(JSONObject json) {
		ClassifyBean mClassifyBean = new ClassifyBean();
		try {
			mClassifyBean.parseJson(json);
		} catch (Exception e) {
			// A bean whose parseJson throws is returned as null rather than partly filled.
			mClassifyBean = null;
			e.printStackTrace();
		}
		return mClassifyBean;
	}
}
