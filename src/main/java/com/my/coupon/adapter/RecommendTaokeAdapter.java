/*
 * Paged list adapter over TaoKeBean items built on FenYeAdapter: getView inflates one item view
 * and binds its picture, title and final price. getLoadingView gives FenYeAdapter a fixed-height
 * spinner to use as its loading view.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.view.tools.FenYeAdapter;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.R;

import java.util.ArrayList;

public class RecommendTaokeAdapter extends FenYeAdapter<TaoKeBean> {

	public RecommendTaokeAdapter(Context context, ArrayList<TaoKeBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout(getContext(),
					"layout_search_recommend_listitem"), null);
			holder.image = (MyImageView) convertView.findViewById(R.id(
					getContext(), "layout_search_recommend_listitem_image"));

			holder.name = (TextView) convertView.findViewById(R.id(
					getContext(), "layout_search_recommend_listitem_name"));

			holder.afterconpou = (TextView) convertView.findViewById(R.id(
					getContext(), "layout_search_recommend_listitem_afterconpon"));
			// A weight of 1 lets each item share a TableRow. Even positions get a 3dp right margin
			// and odd positions a 3dp left margin, so a neighbouring pair is 6dp apart.
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1);
			if (position % 2 == 0) {
				lp.rightMargin = UnitConvert.DpToPx(getContext(), 3);
			}else{
				lp.leftMargin = UnitConvert.DpToPx(getContext(), 3);
			}
			
			// The margins are set only when a view is first inflated, so a recycled view keeps the
			// side chosen for the position it was created for.
			convertView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions at or past getRealCount() are not bound, so the returned view keeps whatever
		// content it already had.
		if (position < getRealCount()) {
			TaoKeBean taokeBean = getItem(position);
			holder.image.setImagePath(taokeBean.getPict_url());
			holder.name.setText(taokeBean.getTitle());
			holder.afterconpou.setText(taokeBean.getZk_final_price()+"");
		}
		return convertView;
	}

	class ViewHolder {
		MyImageView image;
		TextView name;
		TextView afterconpou;
	}

	@Override
	public View getLoadingView() {
		// The padding is one fifth of the height top and bottom: 60dp leaves 12dp above and below
		// and 36dp for the spinner.
		int h = UnitConvert.DpToPx(getContext(), 60);
		ProgressBar pb = new ProgressBar(getContext());
		pb.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h));
		pb.setPadding(0, h / 5, 0, h / 5);
		return pb;
	}

}
