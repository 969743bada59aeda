/*
 * Singleton paged loader for goods search results. Each public entry point turns the search word
 * plus optional sort and price-range filters into a LoadParam and passes it to the matching
 * base-class method. Because loadResource, get and isReachBottom build that LoadParam the same
 * way, they refer to the same list only when called with the same four arguments. Request tasks
 * come from GoodsTaskCenter, pages ask for 36 items, and each JSON item becomes a GoodsBean, or
 * null when it is skipped or fails to parse.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetRefreshBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListLoader extends FenYeMapLoader2<GoodsBean> {

	private Context mContext;

	//***************************单例**************************************
	public static GoodsListLoader mGoodsListLoader;

	public static GoodsListLoader getInstance(Context context) {
		if (mGoodsListLoader == null) {
			mGoodsListLoader = new GoodsListLoader(context);
		}
		return mGoodsListLoader;
	}

	private GoodsListLoader(Context context) {
		super(context);
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold a short-lived context.
		mContext = context.getApplicationContext();
		NetRefreshBean refreshBean = new NetRefreshBean(NetEnumRefreshTime.Server);
		setRefreshTime(refreshBean);
		// Each page asks for 36 items, sent under the size parameter name.
		setPageCount(36);
	}

	//***************************实现Override**************************************
	@Override
	protected DownloadCheckTask initDownloadTask() {
		return GoodsTaskCenter.getSearchGoodsTask(mContext);
	}

	@Override
	protected String getPageIndexNameOnWeb() {
		return "start_page";
	}

	@Override
	protected String getPageCountNameOnWeb() {
		return "size";
	}

	/**
	 * Null or empty sort and price bounds are left out, so "" and null give the same parameters;
	 * word is always added. For example, ("shoes", "", "10", null) yields word=shoes and
	 * price_above=10 only.
	 */
	public void loadResource(String word, String sortType, String price_above, String price_below) {
		LoadParam param = new LoadParam();
		param.addParams("word", word);
		//排序
		if (sortType != null && sortType.length() > 0) {
			param.addParams("sort", sortType);
		}
		//价格起
		if (price_above != null && price_above.length() > 0) {
			param.addParams("price_above", price_above);
		}
		//价格止
		if (price_below != null && price_below.length() > 0) {
			param.addParams("price_below", price_below);
		}
		super.loadResource(param);
	}

	/**
	 * Pass the same values as the loadResource call whose results are wanted, since the parameters
	 * are rebuilt here in the same way.
	 */
	public ArrayList<GoodsBean> get(String word, String sortType, String price_above, String price_below) {
		LoadParam param = new LoadParam();
		param.addParams("word", word);
		//排序
		if (sortType != null && sortType.length() > 0) {
			param.addParams("sort", sortType);
		}
		//价格起
		if (price_above != null && price_above.length() > 0) {
			param.addParams("price_above", price_above);
		}
		//价格止
		if (price_below != null && price_below.length() > 0) {
			param.addParams("price_below", price_below);
		}
		return super.get(param);
	}

	/**
	 * Uses the same parameter rules as loadResource, so it answers for the list loaded with the
	 * same arguments.
	 */
	public boolean isReachBottom(String word, String sortType, String price_above, String price_below) {
		LoadParam param = new LoadParam();
		param.addParams("word", word);
		//排序
		if (sortType != null && sortType.length() > 0) {
			param.addParams("sort", sortType);
		}
		//价格起
		if (price_above != null && price_above.length() > 0) {
			param.addParams("price_above", price_above);
		}
		//价格止
		if (price_below != null && price_below.length() > 0) {
			param.addParams("price_below", price_below);
		}
		return super.isReachBottom(param);
	}

	@Override
	public GoodsBean onParseBean(JSONObject json) {
		GoodsBean goodBean = new GoodsBean();
		try {
			// A negative coupons_money marks an item to drop: null is returned before any other
			// field is read.
			double coupons_money = json.getDouble("coupons_money");
			if (coupons_money < 0) {
				goodBean = null;
			} else {
				goodBean.setCoupons_money(coupons_money);
				double commission = json.getDouble("commission");
				goodBean.setCommission(commission);
				String coupons_denomination = json.getString("coupons_denomination");
				goodBean.setCoupons_denomination(coupons_denomination);
				double goods_price = json.getDouble("goods_price");
				goodBean.setGoods_price(goods_price);
				String coupons_id = json.getString("coupons_id");
				goodBean.setCoupons_id(coupons_id);
				String coupons_link = json.getString("coupons_link");
				goodBean.setCoupons_link(coupons_link);
				int coupons_num = json.getInt("coupons_num");
				goodBean.setCoupons_num(coupons_num);
				int coupons_residual = json.getInt("coupons_residual");
				goodBean.setCoupons_residual(coupons_residual);
				String end_time = json.getString("end_time");
				goodBean.setEnd_time(end_time);
				String goods_id = json.getString("goods_id");
				goodBean.setGoods_id(goods_id);
				String goods_image = json.getString("goods_image");
				goodBean.setGoods_image(goods_image);
				String goods_info_url = json.getString("goods_info_url");
				goodBean.setGoods_info_url(goods_info_url);
				// The sales count is read from the goods_insales key.
				int goods_sales = json.getInt("goods_insales");
				goodBean.setGoods_sales(goods_sales);
				String goods_link = json.getString("goods_link");
				goodBean.setGoods_link(goods_link);
				String goods_name = json.getString("goods_name");
				goodBean.setGoods_name(goods_name);
				String goods_type = json.getString("goods_type");
				goodBean.setGoods_type(goods_type);
				String id = json.getString("id");
				goodBean.setId(id);
				double income_ratio = json.getDouble("income_ratio");
				goodBean.setIncome_ratio(income_ratio);
				String promote_links = json.getString("promote_links");
				// The promote_links value is stored through setPromote_link.
				goodBean.setPromote_link(promote_links);
				String shop_id = json.getString("shop_id");
				goodBean.setShop_id(shop_id);
				String shop_name = json.getString("shop_name");
				goodBean.setShop_name(shop_name);
				String shop_type = json.getString("shop_type");
				goodBean.setShop_type(shop_type);
				String shop_wang = json.getString("shop_wang");
				goodBean.setShop_wang(shop_wang);
				String start_time = json.getString("start_time");
				goodBean.setStart_time(start_time);
				int cut_money = json.getInt("cut_money");
				goodBean.setCut_money(cut_money);
			}
		} catch (JSONException e) {
			// Every read uses the throwing get methods, so one missing or mistyped field discards
			// the whole item.
			e.printStackTrace();
			goodBean = null;
		}
		return goodBean;
	}
}
