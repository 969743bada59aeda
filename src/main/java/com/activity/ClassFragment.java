/*
 * Shows the category list and refreshes it when AllClassifyLoader reports a load through a
 * broadcast. onActivityCreated creates the loader, registers the receiver for the loader's action,
 * binds a ClassAdapter to the loader's data and starts loading. onDestroyView undoes the
 * registration and releases the loader. The title bar's right button opens SearchActivity.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.coupon.logic.classify.AllClassifyLoader;
import com.my.coupon.adapter.ClassAdapter;

/**
 * 分类
 * 
 */
public class ClassFragment extends Fragment implements View.OnClickListener {
	/**
	 * Created in onActivityCreated and released in onDestroyView; the receiver relies on it for
	 * its action.
	 */
	AllClassifyLoader mLoader;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(App.layout("qq_activity_class"), null);
		return rootView;
	}

	// 注册Broadcast
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this loader's action is handled; a true baseloader_status tells the list
			// adapter to redraw from its data, otherwise the message extra is shown as a toast.
			if (intent.getAction().equals(mLoader.getAction())) {
				boolean result = intent.getBooleanExtra("baseloader_status",false);
				if (result) {
					ListView list = (ListView) getView().findViewById(
							App.id("class_list_class"));
					ArrayAdapter adapter = (ArrayAdapter) list.getAdapter();
					adapter.notifyDataSetChanged();
				} else {
					String message = intent.getStringExtra("message");
					Toast.makeText(App.mContext,message, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLoader = new AllClassifyLoader(App.mContext);

		// The receiver is registered before loadResource runs, so the result broadcast is not
		// missed.
		IntentFilter intentFilter = new IntentFilter(mLoader
				.getAction());
		getContext().registerReceiver(mBroadcastReceiver, intentFilter);
		getView().findViewById(App.id("titlebar_btn_right"))
				.setOnClickListener(this);
		ListView list = (ListView) getView()
				.findViewById(App.id("class_list_class"));
		// The adapter is bound to the loader's data before loading starts, and the receiver's
		// notify call refreshes it later.
		ClassAdapter adapter = new ClassAdapter(getContext(),
				mLoader.get());
		list.setAdapter(adapter);
		mLoader.loadResource();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onActivityCreated, which runs once per created view.
		getContext().unregisterReceiver(mBroadcastReceiver);
		mLoader.release();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == App.id("titlebar_btn_right")) {
			Intent intent = new Intent();
			intent.setClass(getContext(), SearchActivity.class);
			startActivity(intent);
		}
	}
}
