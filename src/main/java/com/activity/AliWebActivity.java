/*
 * Hosts an AliWebFragment that shows a goods or coupon page, with a title bar, a share button and
 * an animated coupon banner. onCreate reads extras from the launching Intent (goods_id, istaoke,
 * cut_money, title, showUri) to decide which controls appear, then asks the fragment to load the
 * page. A broadcast carrying page HTML source is checked for sold-out or missing-item text, and on
 * a match the goods are reported to CheckCouponPeriodLoader. Clicking the banner switches the
 * fragment to the promote_link page, and going back through the web history brings the banner
 * back.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.lf.app.App;
import com.lf.controler.tools.SoftwareData;
import com.lf.coupon.logic.goods.CheckCouponPeriodLoader;
import com.lf.coupon.logic.goods.GoodsShareLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.tools.share.CustomShareBoard;
import com.lf.tools.share.ShareBean;
import com.lf.tools.share.ShareImage;
import com.mobi.tool.R;

import java.util.HashMap;

/**
 * 网页
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AliWebActivity extends FragmentActivity implements
		View.OnClickListener,
		AliWebFragment.TitleRefreshListener {
	// 注册Broadcast
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Runs for every broadcast that matches the filter registered in onCreate; the action is
		// checked again before the extra is read, and the extra's key is the same string as the
		// action.
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE"
					.equals(intent.getAction())) {
				String htmlsource = intent
						.getStringExtra("COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE");
				// Either of the two Chinese phrases in the HTML marks the coupon or item as gone;
				// only then is the goods identity from the launching Intent passed to
				// CheckCouponPeriodLoader, so a page with neither phrase triggers nothing.
				if(htmlsource.contains("优惠券已发完")||htmlsource.contains("宝贝找不到了"))
				{
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("goods_id",
							getIntent().getStringExtra("goods_id"));
					paramsMap.put("goods_name",
							getIntent().getStringExtra("goods_name"));
					paramsMap.put("coupons_link", getIntent().getStringExtra("coupons_link"));
					CheckCouponPeriodLoader.getInstance(AliWebActivity.this)
							.loadWithParams(paramsMap);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "qq_activity_aliweb"));
		findViewById(App.id("aliweb_close")).setOnClickListener(this);
		findViewById(R.id(this, "activity_taobaohtml_share"))
				.setOnClickListener(this);
		String couponid = getIntent().getStringExtra("goods_id");
		// Share and coupon controls appear only for a non-taoke launch with a non-empty goods_id;
		// for example istaoke=false with goods_id "123" shows them, while a missing or empty
		// goods_id hides both.
		if (getIntent().getBooleanExtra("istaoke", false) || couponid == null || couponid.equals("")) {
			findViewById(R.id(this, "activity_taobaohtml_share")).setVisibility(
					View.GONE);
			hideQuanView();
		} else {
			findViewById(R.id(this, "layout_quan"))
					.setOnClickListener(this);
			Button quanBt = (Button)findViewById(R.id(this,
					"image_quan_value"));
			quanBt.setOnClickListener(this);
			// The banner button shows the cut_money extra exactly as passed.
			quanBt.setText(getIntent().getStringExtra("cut_money"));
			showQuanView();
		}
		AliWebFragment aliWebFragment = (AliWebFragment) getSupportFragmentManager()
				.findFragmentById(App.id("aliweb_layout_web"));

		String barTitle = getIntent().getStringExtra("title");
		if (barTitle == null)// 如果title为null,自动显示网页title
		{
			// From here on, the fragment reports each received page title through onRefresh.
			aliWebFragment.setTitleRefreshListener(this);
		} else {
			TextView title = (TextView) findViewById(App.id("aliweb_title"));
			title.setText(barTitle);
		}
		// For a taoke launch the fragment opens a detail page built from goods_id instead, so
		// showUri is only used otherwise.
		aliWebFragment.showWeb(getIntent(),
				getIntent().getStringExtra("showUri"));
		IntentFilter filter = new IntentFilter();
		filter.addAction("COM.LF.MM.CONTROL.TASK.TOOL_BROADCAST_HTML_SOURCE");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		AliWebActivity.this.registerReceiver(mBroadcastReceiver, filter);
	}

	private void showQuanView() {
		findViewById(R.id(this, "layout_quan")).setVisibility(View.VISIBLE);
		// Moves the banner from 20 pixels left of its place back to it over one second; REVERSE
		// mode with 999 repeats makes it swing back and forth.
		TranslateAnimation ta = new TranslateAnimation(-20.0f, 0, 0, 0);
		ta.setDuration(1000);
		ta.setRepeatCount(999);
		ta.setRepeatMode(Animation.REVERSE);
		findViewById(R.id(this, "layout_quan")).setAnimation(ta);
		ta.startNow();
	}

	private void hideQuanView() {
		// Any banner animation is cancelled and cleared before hiding; getAnimation is null when
		// none was set, so the cancel step is skipped then.
		Animation animation = findViewById(R.id(this, "layout_quan"))
				.getAnimation();
		if (animation != null) {
			animation.cancel();
			findViewById(R.id(this, "layout_quan")).clearAnimation();
		}
		findViewById(R.id(this, "layout_quan")).setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		AliWebFragment aliWebFragment = (AliWebFragment) getSupportFragmentManager()
				.findFragmentById(App.id("aliweb_layout_web"));
		// Back first walks the WebView history; the activity closes only when there is no earlier
		// page.
		if (aliWebFragment.getWebView().canGoBack()) {
			aliWebFragment.getWebView().goBack();
			String couponid = getIntent().getStringExtra("goods_id");
			// Same condition as in onCreate, so after going back the banner reappears for coupon
			// launches even if a banner click had hidden it.
			if (!getIntent().getBooleanExtra("istaoke", false) && couponid != null && !couponid.equals(""))
				showQuanView();
		} else {
			finish();
		}
	}

	private String configShareUrl() {
		String shoptype = "";
		// shoptype is tianmao only when the extra equals the exact Chinese store name; any other
		// value, including null, gives taobao.
		if ("天猫".equals(getIntent().getStringExtra("shoptype")))
			shoptype = "tianmao";
		else
			shoptype = "taobao";
		// The share link is the loader's base URL plus a query string; user_id is always empty,
		// and istaoke comes from the couponprice int extra rather than the istaoke flag, e.g.
		// couponprice 5 gives 1 and a missing extra gives 0.
		return GoodsShareLoader.getInstance(this).getShareUrl()
				+ "?goods_id="
				+ getIntent().getStringExtra("goods_id")
				+ "&user_id="
				+ "&app_key="
				+ getResources().getString(R.string(this, "app_key"))
				+ "&askSrc=android"
				+ "&packageName="
				+ getPackageName()
				+ "&version="
				+ SoftwareData.getAppliactionVersion(AliWebActivity.this)
				+ "&market="
				+ SoftwareData.getMetaData("UMENG_CHANNEL", this)
				+ "&istaoke="
				+ (getIntent().getIntExtra("couponprice", 0) > 0 ? 1 : 0)
				+ "&shop_type=" + shoptype + "&web_source=app_android_share";
	}

	@Override
	public void onClick(View view) {
		// Views are matched by comparing the clicked view with findViewById results.
		if (view == findViewById(R.id(this, "activity_taobaohtml_share"))) {
			ShareBean shareBean = new ShareBean();
			shareBean.setUrl(configShareUrl());
			shareBean
					.setImage(new ShareImage(this, getIntent().getStringExtra(
							"goods_image")));
			shareBean.setContent(getIntent().getStringExtra("goods_name"));
			shareBean.setTitle(getIntent().getStringExtra("goods_name"));
			CustomShareBoard customShareBoard = new CustomShareBoard(this,
					shareBean);
			customShareBoard.show();
		} else if (view == findViewById(R.id(this, "aliweb_close"))) {
			finish();
		} else if (view == findViewById(R.id(this, "layout_quan"))
				|| view == findViewById(R.id(this, "image_quan_value"))) {
			// The banner and its value button take the same path: log one event, hide the banner
			// and load promote_link in the same WebView, resetting the title only when a fixed
			// title was passed.
			DataCollect.getInstance(this).addEvent(this,
					"click_receive_coupon");
			hideQuanView();
			AliWebFragment aliWebFragment = (AliWebFragment) getSupportFragmentManager()
					.findFragmentById(App.id("aliweb_layout_web"));
			String barTitle = getIntent().getStringExtra("title");

			if (barTitle != null) {
				TextView title = (TextView) findViewById(App.id("aliweb_title"));
				title.setText(barTitle);
			}
			aliWebFragment.showWeb(getIntent(), getIntent()
					.getStringExtra("promote_link"));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every result to the SDK's CallbackContext and does not call super.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh(String title) {
		// Only called when no title extra was given, since that is the only case in which onCreate
		// sets this listener.
		TextView barTitle = (TextView) findViewById(App.id("aliweb_title"));
		barTitle.setText(title);
	}

	@Override
	protected void onDestroy() {
		// mBroadcastReceiver is assigned when the activity is constructed, so this check passes
		// and the receiver from onCreate is removed here.
		if (mBroadcastReceiver != null)
			unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

}
