/*
 * Renders a paged list in which each TaokeGoodsAndCouponBean is either a coupon goods item or a
 * taoke item. Both kinds inflate the same layout and fill the same ViewHolder. getView then shows
 * the coupon sub-layout or the taoke sub-layout and hides the other, so a row recycled from either
 * kind can be rebound as the other. Picture views request square bitmaps one third of the screen
 * wide in RGB_565, and three overrides inflate a fresh loading, loaded or load-failed view on each
 * call.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.controler.tools.BitmapUtils;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.coupon.logic.goods.all.TaokeGoodsAndCouponBean;
import com.lf.view.tools.FenYeAdapter;
import com.lf.view.tools.ScreenParameter;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.R;

import java.util.ArrayList;

public class CouponAdapter extends
		FenYeAdapter<TaokeGoodsAndCouponBean> {

	public CouponAdapter(Context context, ArrayList<TaokeGoodsAndCouponBean> objects) {
		super(context, objects);
	}

	/**
	 * Holds the views for both kinds: the first seven feed the coupon fields and the last three
	 * the taoke fields. Both branches look up all ten, so any recycled row carries a complete
	 * holder.
	 */
	public class ViewHolder {
		public ImageView mImageHot;// 热门
		public MyImageView mImagePlatform;// 平台icon
		public MyImageView mImagePic;// 商品图片
		public TextView mTextName;// 名称
		public TextView mTextCouponMoney;// 优惠券
		public TextView mTextAfter;// 券后
		public TextView mTextOldPrice;// 原价

		MyImageView image;
		TextView name;
		TextView afterconpou;
	}

	@Override
	public View getView(int position, View convertView) {

		// The bean picks the branch for each position, and both branches build the same holder, so
		// a convertView made by either branch can be reused by the other.
		TaokeGoodsAndCouponBean taokeAndCouponbean = getItem(position);
		ViewHolder viewHolder = null;
		// 是优惠券的时候
		if (taokeAndCouponbean.isCoupon()) {

			final GoodsBean bean = taokeAndCouponbean.getGoodsBean();

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout(getContext(), "qq_item_coupon"), null);
				// The tag is set before the holder is filled, which works because the stored
				// object is the same one whose fields are assigned below.
				convertView.setTag(viewHolder);

				viewHolder.mImagePic = (MyImageView) convertView
						.findViewById(R.id(getContext(), "coupon_image_pic"));// 商品图片

				// 请求图片时裁剪到屏幕宽度的三分之一
				BitmapUtils.BitmapOptions bos = new BitmapUtils.BitmapOptions();
				// RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
				bos.config = Bitmap.Config.RGB_565;

				// Example: on a screen 1080 pixels wide, size is 360, so pictures are requested at
				// 360 by 360.
				int size = ScreenParameter.getDisplayWidthAndHeight(getContext())[0] / 3;
				bos.requireWidth = size;
				bos.requireHeight = size;
				viewHolder.mImagePic.setBitmapOptions(bos);

				viewHolder.mImagePic.setImageDefault(App
						.drawable("qq_image_default_unload"));
				viewHolder.mTextName = (TextView) convertView
						.findViewById(R.id(getContext(), "coupon_text_name")); // 名称
				viewHolder.mTextCouponMoney = (TextView) convertView
						.findViewById(R.id(getContext(),
								"coupon_text_coupon_money"));// 优惠券
				viewHolder.mTextAfter = (TextView) convertView.findViewById(R
						.id(getContext(), "coupon_text_after"));// 券后
				viewHolder.mTextOldPrice = (TextView) convertView
						.findViewById(R.id(getContext(), "coupon_text_old_price"));// 原价
				viewHolder.mTextOldPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);// 加中横线
				viewHolder.mImagePlatform = (MyImageView) convertView
						.findViewById(R.id(getContext(),
								"coupon_image_platform_icon"));// 平台icon
				viewHolder.mImageHot = (ImageView) convertView.findViewById(R
						.id(getContext(), "coupon_image_hot"));// 是否显示热门标签

				// 手机淘客
				viewHolder.image = (MyImageView) convertView.findViewById(R
						.id(getContext(), "layout_search_recommend_listitem_image"));
				viewHolder.name = (TextView) convertView.findViewById(R.id(
						getContext(), "layout_search_recommend_listitem_name"));
				viewHolder.afterconpou = (TextView) convertView
						.findViewById(R.id(getContext(),
								"layout_search_recommend_listitem_afterconpon"));
				TableRow.LayoutParams lp = new TableRow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				// The width is MATCH_PARENT with weight 1; this branch sets no side margin, unlike
				// the taoke branch.
				convertView.setLayoutParams(lp);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The two containers are looked up on every bind rather than cached in the holder.
			// Both visibilities are set each time because a recycled row may last have shown the
			// other kind.
			convertView.findViewById(R.id(getContext(), "layout_coupon"))
					.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id(getContext(), "layout_taoke"))
					.setVisibility(View.GONE);

			viewHolder.mImagePic.setImagePath(bean.getGoods_image());
			viewHolder.mTextName.setText(bean.getGoods_name());
			// The coupon_coupon_money string carries a # placeholder; replace swaps every # for
			// the cut amount, so a cut money of 10 puts 10 in each place.
			viewHolder.mTextCouponMoney.setText(App
					.string("coupon_coupon_money").replace("#",
							bean.getCut_money() + ""));
			// Concatenating with the empty string makes setText receive a CharSequence, never an
			// int that TextView would treat as a resource id.
			viewHolder.mTextAfter.setText("" + bean.getCoupons_money());
			viewHolder.mTextOldPrice.setText("" + bean.getGoods_price());
			// Any shop type not equal to the coupon_platform_tianmao string, null included, falls
			// to the taobao icon.
			if (App.string("coupon_platform_tianmao").equals(
					bean.getShop_type())) {
				viewHolder.mImagePlatform.setImageDrawable(App
						.drawable("qq_image_platform_tianmao"));
			}
			else {
				viewHolder.mImagePlatform.setImageDrawable(App
						.drawable("qq_image_platform_taobao"));
			}
			// Sales of 499 hide the hot badge and 500 shows it; INVISIBLE keeps the badge's space,
			// so the row layout does not shift.
			if (bean.getGoods_sales() < 500) {
				viewHolder.mImageHot.setVisibility(View.INVISIBLE);
			}
			else {
				viewHolder.mImageHot.setVisibility(View.VISIBLE);
			}

		} else {
			final TaoKeBean taokeBean = taokeAndCouponbean.getTaokeBean();
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Same layout as the coupon branch, inflated through LayoutInflater instead of
				// View.inflate; with a null root both return an unattached view.
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout(getContext(), "qq_item_coupon"),
						null);

				viewHolder.mImagePic = (MyImageView) convertView
						.findViewById(R.id(getContext(), "coupon_image_pic"));// 商品图片

				// 请求图片时裁剪到屏幕宽度的三分之一
				BitmapUtils.BitmapOptions bos = new BitmapUtils.BitmapOptions();
				bos.config = Bitmap.Config.RGB_565;

				int size = ScreenParameter.getDisplayWidthAndHeight(getContext())[0] / 3;
				bos.requireWidth = size;
				bos.requireHeight = size;

				viewHolder.mImagePic.setBitmapOptions(bos);
				viewHolder.mImagePic.setImageDefault(App
						.drawable("qq_image_default_unload"));
				viewHolder.mTextName = (TextView) convertView
						.findViewById(R.id(getContext(), "coupon_text_name")); // 名称
				viewHolder.mTextCouponMoney = (TextView) convertView
						.findViewById(R.id(getContext(), "coupon_text_coupon_money"));// 优惠券
				viewHolder.mTextAfter = (TextView) convertView.findViewById(R
						.id(getContext(), "coupon_text_after"));// 券后
				viewHolder.mTextOldPrice = (TextView) convertView
						.findViewById(R.id(getContext(), "coupon_text_old_price"));// 原价
				viewHolder.mTextOldPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);// 加中横线
				viewHolder.mImagePlatform = (MyImageView) convertView
						.findViewById(R.id(getContext(),
								"coupon_image_platform_icon"));// 平台icon
				viewHolder.mImageHot = (ImageView) convertView.findViewById(R
						.id(getContext(), "coupon_image_hot"));// 是否显示热门标签

				// 手机淘客
				viewHolder.image = (MyImageView) convertView.findViewById(R
						.id(getContext(),
								"layout_search_recommend_listitem_image"));
				viewHolder.name = (TextView) convertView.findViewById(R.id(
						getContext(), "layout_search_recommend_listitem_name"));
				viewHolder.afterconpou = (TextView) convertView
						.findViewById(R.id(getContext(),
								"layout_search_recommend_listitem_afterconpon"));
				TableRow.LayoutParams lp = new TableRow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				// The margin is chosen only when the view is created, so a recycled view keeps the
				// side chosen for the position it was first built at. Example: position 4 gets a 3
				// dp right margin and position 5 a 3 dp left margin.
				if (position % 2 == 0) // 偶数位置右侧留边距，奇数位置左侧留边距
				{
					lp.rightMargin = UnitConvert.DpToPx(getContext(), 3.0f);
				}
				else {
					lp.leftMargin = UnitConvert.DpToPx(getContext(), 3.0f);
				}
				convertView.setLayoutParams(lp);
				// Here the tag is set after the holder is filled; either order works because the
				// same holder object is stored.
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			convertView.findViewById(R.id(getContext(), "layout_coupon"))
					.setVisibility(View.GONE);
			convertView.findViewById(R.id(getContext(), "layout_taoke"))
					.setVisibility(View.VISIBLE);
			// Taoke fields are filled only for positions below getRealCount().
			if (position < getRealCount()) {
				viewHolder.image.setImagePath(taokeBean.getPict_url());
				viewHolder.name.setText(taokeBean.getTitle());
				// Appending the empty string turns the final price into text for setText.
				viewHolder.afterconpou.setText(taokeBean
						.getZk_final_price() + "");
			}
		}
		return convertView;
	}

	@Override
	public View getLoadingView() {
		// Each status view is inflated fresh on every call with a null root, so no instance is
		// shared between calls.
		return View.inflate(getContext(),
				App.layout("qq_layout_search_list_bottom_loading"), null);
	}

	@Override
	public View getLoadedView() {
		// Same pattern as the loading view, using only a different layout name.
		return View.inflate(getContext(),
				App.layout("qq_layout_search_list_bottom_loaded"), null);
	}

	@Override
	public View getLoadFailedView() {
		// With a null root, the layout params of the inflated root are dropped until a parent
		// attaches the view.
		return View.inflate(getContext(),
				App.layout("qq_layout_search_list_bottom_load_failed"), null);
	}
}
