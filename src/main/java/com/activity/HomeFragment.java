/*
 * Lists the recommended categories and then loads each row's goods. onActivityCreated registers
 * one receiver for both the category loader's action and the shared goods loader's action before
 * it starts the category load. A successful category broadcast starts one goods load per adapter
 * param, and every broadcast refreshes the list. onDestroyView undoes the registration and
 * releases each loader.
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
import android.widget.ListView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.classify.RecommendLoader;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.my.coupon.adapter.RecommendAdapter;

/**
 * 首页: the recommended categories, each row with two of its goods.
 */
public class HomeFragment extends Fragment {
	private RecommendLoader mLoader;
	private RecommendAdapter mAdapter;

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(mLoader.getAction())) {
				// Only category broadcasts are checked: a failed one shows its message and skips
				// the refresh, while a goods broadcast, failed or not, falls through to
				// notifyDataSetChanged.
				if (!intent.getBooleanExtra("baseloader_status", false)) {
					Toast.makeText(App.mContext, intent.getStringExtra("message"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 分类加载完成后，再为每个分类加载商品
				mAdapter.initParam();
				for (LoadParam param : mAdapter.getLoadParams()) {
					GoodsListLoader.getInstance(App.mContext).loadResource(param);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(App.layout("qq_activity_home"), null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLoader = new RecommendLoader(App.mContext);
		IntentFilter filter = new IntentFilter(mLoader.getAction());
		filter.addAction(GoodsListLoader.getInstance(App.mContext).getAction());
		// Registration comes before the category load is started below, so its first broadcast
		// cannot be missed.
		getContext().registerReceiver(mBroadcastReceiver, filter);
		mAdapter = new RecommendAdapter(getContext(), mLoader.get());
		((ListView) getView().findViewById(App.id("home_list"))).setAdapter(mAdapter);
		mLoader.loadResource();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getContext().unregisterReceiver(mBroadcastReceiver);
		mLoader.release();
		// Releases the goods load of each param the receiver started.
		for (LoadParam param : mAdapter.getLoadParams()) {
			GoodsListLoader.getInstance(App.mContext).release(param);
		}
	}
}
