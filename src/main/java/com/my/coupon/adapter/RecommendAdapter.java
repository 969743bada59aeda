/*
 * Shows a list of categories in which each row has a title bar and up to two coupon slots, filled
 * from the goods lists that GoodsListLoader holds for each category's LoadParam. initParam() must
 * run once the items are in place so that each category id gets a LoadParam, and getView then
 * fills slot one with the first goods of that list and slot two with the second. Tapping a title
 * opens SearchActivity for the category, and tapping a filled slot opens AliWebActivity with that
 * goods' details. Rows are recycled through ViewHolder tags, and both slots are cleared before
 * every bind.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.AliWebActivity;
import com.activity.SearchActivity;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends ArrayAdapter<ClassifyBean> implements
		OnClickListener {

	/**
	 * Category id to the LoadParam built for it; while it has no entry for a category, getView
	 * leaves both of that row's slots empty.
	 */
	private HashMap<String, LoadParam> mLoadParams = new HashMap<String, LoadParam>();

	public RecommendAdapter(Context context, List<ClassifyBean> objects) {
		// Resource id 0 is passed because getView inflates its own layout and never relies on the
		// ArrayAdapter default.
		super(context, 0, objects);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					App.layout("qq_item_recommend"), null);
			viewHolder = new ViewHolder();
			viewHolder.mTitleLayout = convertView
					.findViewById(App.id("recommend_layout_title"));
			// The listener is attached once per inflated row, but the category it opens comes from
			// the tag that every bind resets, so a recycled row opens its current category.
			viewHolder.mTitleLayout.setOnClickListener(this);
			viewHolder.mTextView = (TextView) convertView
					.findViewById(App.id("recommend_title"));
			viewHolder.mImageView = (MyImageView) convertView
					.findViewById(App.id("recommend_icon"));
			viewHolder.couponHolder1 = new CouponHolder();
			View couponView1 = convertView.findViewById(R.id(getContext(),
					"recommend_layout_coupon1"));
			viewHolder.couponHolder1.initView(couponView1);
			viewHolder.couponHolder2 = new CouponHolder();
			View couponView2 = convertView.findViewById(R.id(getContext(),
					"recommend_layout_coupon2"));
			viewHolder.couponHolder2.initView(couponView2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassifyBean bean = getItem(position);
		viewHolder.mTextView.setText(bean.getName());
		viewHolder.mImageView.setImagePath(bean.getIcon());
		viewHolder.mTitleLayout.setTag(bean);
		// Clearing first matters when a recycled row's new category has fewer than two goods:
		// otherwise the old goods and their click target would stay in the unused slot.
		viewHolder.couponHolder1.clear();
		viewHolder.couponHolder2.clear();
		// Example: if the loader's list for this category holds one goods, slot one shows it and
		// slot two stays empty and opens nothing when tapped.
		LoadParam loadParam = mLoadParams.get(bean.getId());
		if (loadParam != null) {
			ArrayList<GoodsBean> goodsBeans = GoodsListLoader.getInstance(
					getContext()).get(loadParam);
			if (goodsBeans.size() > 0) {
				GoodsBean goodsBean = goodsBeans.get(0);
				viewHolder.couponHolder1.setCoupon(bean, goodsBean);

			}
			if (goodsBeans.size() > 1) {
				GoodsBean goodsBean = goodsBeans.get(1);
				viewHolder.couponHolder2.setCoupon(bean, goodsBean);
			}
		}
		return convertView;
	}

	/**
	 * Builds one LoadParam per current item, keyed by its id, with a "classify_id" parameter; a
	 * duplicate id overwrites the earlier entry. Items added after this call get no LoadParam, so
	 * their slots stay empty.
	 */
	public void initParam() {
		for (int i = 0; i < getCount(); i++) {
			String id = getItem(i).getId();
			LoadParam loadParam = new LoadParam();
			loadParam.addParams("classify_id", id);
			mLoadParams.put(id, loadParam);
		}
	}

	/** The LoadParam of each category, as initParam() built them. */
	public Collection<LoadParam> getLoadParams() {
		return mLoadParams.values();
	}

	@Override
	public void onClick(View v) {
		// The id check limits the handling to the title bar, the only view given this listener in
		// getView.
		if (v.getId() == App.id("recommend_layout_title")) {
			// A title bar that has not yet been bound carries no category, so the tap is ignored.
			if (v.getTag() == null) {
				return;
			}
			ClassifyBean bean = (ClassifyBean) v.getTag();
			Intent intent = new Intent();
			intent.setClass(getContext(), SearchActivity.class);
			intent.putExtra("classify_id", bean.getId());
			intent.putExtra("title", bean.getName());
			getContext().startActivity(intent);
		}

	}

	class ViewHolder {
		public View mTitleLayout;
		public TextView mTextView;
		public MyImageView mImageView;
		public CouponHolder couponHolder1;
		public CouponHolder couponHolder2;
	}

	public class CouponHolder implements OnClickListener {
		public MyImageView mImagePic;
		public TextView mTextName;
		public TextView mTextCouponMoney;
		public TextView mTextAfter;
		public TextView mTextOldPrice;
		public MyImageView mImagePlatform;
		public ImageView mImageHot;
		public GoodsBean mGoodsBean;
		public ClassifyBean mClassifyBean;

		public void initView(View v) {
			v.setOnClickListener(this);
			mImagePic = (MyImageView) v.findViewById(R.id(getContext(),
					"coupon_image_pic"));
			mTextName = (TextView) v.findViewById(R.id(getContext(),
					"coupon_text_name"));
			mTextCouponMoney = (TextView) v.findViewById(R.id(getContext(),
					"coupon_text_coupon_money"));
			mTextAfter = (TextView) v.findViewById(R.id(getContext(),
					"coupon_text_after"));
			mTextOldPrice = (TextView) v.findViewById(R.id(getContext(),
					"coupon_text_old_price"));
			// setFlags replaces the paint's flags with strike-through alone. It is set once at
			// inflation and persists across rebinds, because setText does not touch the paint.
			mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mImagePlatform = (MyImageView) v.findViewById(R.id(getContext(),
					"coupon_image_platform_icon"));
			mImageHot = (ImageView) v.findViewById(R.id(getContext(),
					"coupon_image_hot"));
		}

		public void setCoupon(ClassifyBean bean, GoodsBean goodsBean) {
			mGoodsBean = goodsBean;
			mClassifyBean = bean;
			mImagePic.setImagePath(goodsBean.getGoods_image());
			mTextName.setText(goodsBean.getGoods_name());
			// Each "#" in the coupon_coupon_money string is replaced by the cut amount.
			mTextCouponMoney.setText(App.string("coupon_coupon_money")
					.replace("#", "" + goodsBean.getCut_money()));
			mTextAfter.setText(goodsBean.getCoupons_money()+"");
			mTextOldPrice.setText(goodsBean.getGoods_price()+"");
			// Any shop type other than the taobao string, null included, gets the tianmao icon,
			// since equals(null) is false.
			if (App.string("coupon_platform_taobao").equals(
					goodsBean.getShop_type())) {
				mImagePlatform.setImageDrawable(App
						.drawable("qq_image_platform_taobao"));
			} else {
				mImagePlatform.setImageDrawable(App
						.drawable("qq_image_platform_tianmao"));
			}

			// Mark as hot once at least 2000 coupons have been used
			if (goodsBean.getCoupons_num() - goodsBean.getCoupons_residual() < 2000) {
				mImageHot.setVisibility(View.INVISIBLE);
			} else {
				mImageHot.setVisibility(View.VISIBLE);
			}
		}

		/** Empties the slot, as newly inflated, so that a reused row shows no goods of another row. */
		public void clear() {
			mGoodsBean = null;
			mImagePic.setImagePath(null);
			mTextName.setText("");
			mTextCouponMoney.setText("");
			mTextAfter.setText("");
			mTextOldPrice.setText("");
			mImagePlatform.setImageDrawable(null);
			mImageHot.setVisibility(View.VISIBLE);
		}

		/**
		 * Opens the goods that setCoupon() gave the slot; an empty slot opens nothing.
		 */
		@Override
		public void onClick(View v) {
			if (mGoodsBean == null) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(getContext(), AliWebActivity.class);
			intent.putExtra("showUri", mGoodsBean.getGoods_link());
			intent.putExtra("title", "");
			// These getters must return non-null strings here, since trim() would otherwise throw.
			intent.putExtra("goods_id", mGoodsBean.getGoods_id().trim());
			intent.putExtra("goods_name", mGoodsBean.getGoods_name().trim());
			intent.putExtra("coupons_link", mGoodsBean.getCoupons_link().trim());
			intent.putExtra("promote_link", mGoodsBean.getPromote_link().trim());
			intent.putExtra("goods_image", mGoodsBean.getGoods_image());
			// The cut amount is sent as text with the 元 suffix appended.
			intent.putExtra("cut_money", mGoodsBean.getCut_money() + "元");
			// The category id is sent with a leading space, for example " classify_id=12".
			String from = " classify_id=" + mClassifyBean.getId();
			if (from != null && from.length() > 0) {
				intent.putExtra("from", from);
			}
			getContext().startActivity(intent);
		}

	}
}
