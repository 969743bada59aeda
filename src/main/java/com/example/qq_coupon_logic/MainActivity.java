/*
 * Registers one broadcast receiver for the completion actions of three loaders and, when one of
 * them fires, reads that loader's cached result or its failure message. The loaders are created in
 * onCreate before the receiver is registered. The receiver is unregistered in onDestroy, so
 * broadcasts are handled only while the activity exists.
 */
package com.example.qq_coupon_logic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lf.coupon.logic.classify.AllClassifyLoader;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.lf.coupon.logic.classify.RecommendLoader;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;

import java.util.List;

public class MainActivity extends Activity {
	AllClassifyLoader loader;
	RecommendLoader recommendloader;
	GoodsListLoader goodsLoader;

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Branches are tried in order, so an action matched here is never checked against the
			// goods or recommend loaders.
			if (intent.getAction().equals(loader.getAction())) {
				// A broadcast without the status extra counts as a failure, because the default is
				// false.
				boolean status = intent.getBooleanExtra(
						"baseloader_status", false);
				if (status) {
					List<ClassifyBean> list = loader.get();
					// Assumes at least one category was loaded, since get(0) throws on an empty
					// list.
					list.get(0).getSideBeanList();
				} else {
					String message = intent
							.getStringExtra("message");
				}
			} else if (intent.getAction().equals(goodsLoader.getAction())) {
				boolean status = intent.getBooleanExtra(
						"baseloader_status", false);
				if (status) {
					List<GoodsBean> list = goodsLoader.get("男装", "highpricecoupon", "10", "1000");
					list.size();
				} else {
					String message = intent
							.getStringExtra("message");
				}
			} else if (intent.getAction().equals(recommendloader.getAction())) {
				boolean status = intent.getBooleanExtra(
						"baseloader_status", false);
				if (status) {
					List<ClassifyBean> list = recommendloader.get();
					list.size();
				} else {
					String message = intent
							.getStringExtra("message");
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loader = new AllClassifyLoader(this);
		recommendloader = new RecommendLoader(this);
		recommendloader.loadResource();
		goodsLoader = GoodsListLoader.getInstance(this);
		// The filter is built from the loaders' actions, so every loader must exist before
		// registration, which also lets onReceive dereference them safely.
		IntentFilter intentFilter = new IntentFilter(loader.getAction());
		intentFilter.addAction(goodsLoader.getAction());
		intentFilter.addAction(recommendloader.getAction());
		registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

}
