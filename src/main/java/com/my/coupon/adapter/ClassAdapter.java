/*
 * Binds top-level ClassifyBean categories into rows that show a title, an icon and a nested
 * GridView of the category's side beans, each grid fed by a fresh Class2Adapter. The same adapter
 * listens for clicks on every nested grid. It finds the owning row through the grid's tag, which
 * getView sets to the row position, then opens SearchActivity with the tapped sub-category's name.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.SearchActivity;
import com.lf.app.App;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.lf.view.tools.imagecache.MyImageView;

import java.util.List;

public class ClassAdapter extends ArrayAdapter<ClassifyBean> implements
		AdapterView.OnItemClickListener {

	public ClassAdapter(Context context, List<ClassifyBean> objects) {
		super(context, 0, objects);
	}

	class ViewHolder {
		public TextView mTextView;
		public MyImageView mImageView;
		public GridView mGridView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					App.layout("qq_item_class_1"), null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(App.id("class_1_title"));
			viewHolder.mImageView = (MyImageView) convertView
					.findViewById(App.id("class_1_icon"));
			viewHolder.mGridView = (GridView) convertView
					.findViewById(App.id("class_1_grid"));
			// One listener instance serves all grids, so onItemClick needs the row tag on the grid
			// to tell them apart.
			viewHolder.mGridView.setOnItemClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassifyBean bean = getItem(position);
		viewHolder.mTextView.setText(bean.getName());
		viewHolder.mImageView.setImagePath(bean.getIcon());
		// A new child adapter is built on every bind, because a recycled row may last have shown a
		// different category.
		Class2Adapter adapter = new Class2Adapter(getContext(),
				bean.getSideBeanList());
		viewHolder.mGridView.setAdapter(adapter);
		viewHolder.mGridView.postInvalidate();
		// The tag is rewritten on each bind, so a recycled grid reports its current row and not
		// the one it was inflated for.
		viewHolder.mGridView.setTag(position);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: a tap on the third cell of row 2 gives pos 2 and position 2, which selects item
		// 2 of row 2's side list.
		int pos = (Integer) parent.getTag();
		ClassifyBean rowBean = getItem(pos);
		ClassifyBean bean = rowBean.getSideBeanList().get(position);
		String key = bean.getName();

		Intent it = new Intent();
		it.setClass(getContext(), SearchActivity.class);
		// The same name goes into both extras.
		it.putExtra("title", key);
		it.putExtra("word", key);
		getContext().startActivity(it);
	}
}
