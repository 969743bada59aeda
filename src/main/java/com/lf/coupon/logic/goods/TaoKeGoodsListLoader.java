/*
 * Singleton paged loader for the getShopListByTbk.json goods list, which pages with start_page and
 * size like the other list loaders. Each request task is built afresh with the code version, the
 * app key and the universal parameters from LoadUtils. Each JSON item is mapped field by field
 * into a TaoKeBean.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;
import android.util.Log;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.coupon.logic.data.LocalConsts;
import com.mobi.tool.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoKeGoodsListLoader extends FenYeMapLoader2<TaoKeBean> {

	private Context mContext;

	//***************************单例**************************************
	private static TaoKeGoodsListLoader mTaoKeGoodsListLoader;

	public static TaoKeGoodsListLoader getInstance(Context context) {
		if (mTaoKeGoodsListLoader == null) {
			mTaoKeGoodsListLoader = new TaoKeGoodsListLoader(context);
		}
		return mTaoKeGoodsListLoader;
	}

	private TaoKeGoodsListLoader(Context context) {
		super(context);
		// Stores the caller's context as given; task building reads resources through it.
		mContext = context;
		setStartMethod(1);
	}


	@Override
	protected DownloadCheckTask initDownloadTask() {
		// A new task is built on every call, so the app key and universal parameters are read
		// again each time.
		DownloadCheckTask task = new DownloadCheckTask();
		task.mIsSimple = true;
		task.mUrl = "http://www.app-server.example/taobao/getShopListByTbk.json";
		task.addParams("codeVersion", LocalConsts.CODE_VERSION+"");
		String appKey = mContext.getResources().getString(R.string(mContext, "app_key"));
		task.addParams("appKey", appKey);
		LoadUtils.addUniversalParam(mContext, task);
		return task;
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
	public TaoKeBean onParseBean(JSONObject json) {
		// A parse failure does not drop the item. The exception is logged, and the bean comes back
		// with the fields read before the failing key set and the rest left at their defaults.
		TaoKeBean taokeBean = new TaoKeBean();
		try {
			taokeBean.setItem_url(json.getString("itemUrl"));
			taokeBean.setNick(json.getString("nick"));
			taokeBean.setNum_iid(json.getLong("numIid"));
			taokeBean.setPict_url(json.getString("pictUrl"));
			taokeBean.setProvcity(json.getString("provcity"));
			taokeBean.setReserve_price(json.getString("reservePrice"));
			taokeBean.setSeller_id(json.getInt("sellerId"));
			// smallImages is copied into a String array of the same length, so an empty JSON array
			// gives an empty preview array.
			JSONArray smallArray = json.getJSONArray("smallImages");
			String[] smallimage = new String[smallArray.length()];
			for (int i = 0; i < smallArray.length(); i++) {
				smallimage[i] = smallArray.getString(i);
			}
			taokeBean.setPreviewimage(smallimage);
			taokeBean.setTitle(json.getString("title"));
			taokeBean.setUser_type(json.getInt("userType"));
			taokeBean.setVolume(json.getInt("volume"));
			taokeBean.setZk_final_price(json.getString("zkFinalPrice"));
			taokeBean.setTkRate(json.getString("tkRate"));
		} catch (JSONException e) {
			Log.d("TaoKeGoodsListLoader", "onParseBean---Exception-->" + e.toString());
			e.printStackTrace();
		}
		return taokeBean;
	}

    @Override
    public void release() {
        super.release();
        // Clearing the static makes the next getInstance build a new loader with the context it is
        // given.
        mTaoKeGoodsListLoader = null;
    }
}
