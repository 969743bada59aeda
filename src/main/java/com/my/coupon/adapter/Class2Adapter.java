/*
 * Turns a list of ClassifyBean items into image-only cells that show each bean's icon path in a
 * MyImageView. Each inflated cell keeps a ViewHolder in its tag, so a recycled cell skips the
 * findViewById lookup, and ClassAdapter builds one of these for each nested grid.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lf.app.App;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.lf.view.tools.imagecache.MyImageView;

import java.util.List;

public class Class2Adapter extends ArrayAdapter<ClassifyBean> {

	public Class2Adapter(Context context, List<ClassifyBean> objects) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default one.
		super(context, 0, objects);
	}

	class ViewHolder {
		public MyImageView mImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					App.layout("qq_item_class_2"), null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (MyImageView) convertView
					.findViewById(App.id("class_2_image"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassifyBean bean = getItem(position);
		viewHolder.mImageView.setImagePath(bean.getIcon());
		return convertView;
	}
}
