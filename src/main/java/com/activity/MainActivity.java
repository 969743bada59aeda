/*
 * Hosts three pages in a ViewPager and switches between them by tab. TABS gives both the page
 * count and, by index, the tab view that selects each page. getItem maps index 0 to home, 1 to
 * classes and any other index to the cart. Every activity result goes to CallbackContext.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ali.auth.third.ui.context.CallbackContext;
import com.lf.app.App;

/**
 * 主界面: pages home / classes / cart, with a tab for each.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Order matters: a tab's index here is the page index getItem builds, so reordering changes
	 * which page a tab opens.
	 */
	private static final String[] TABS = { "main_tab_home", "main_tab_class", "main_tab_shop" };

	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(App.layout("qq_activity_main"));
		mViewPager = (ViewPager) findViewById(App.id("main_viewpager"));
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return new HomeFragment();
				} else if (position == 1) {
					return new ClassFragment();
				}
				return new CartFragment();
			}

			@Override
			public int getCount() {
				return TABS.length;
			}
		});
		// 三页都先建好，购物车页首次可见时已有视图
		mViewPager.setOffscreenPageLimit(TABS.length - 1);
		for (String tab : TABS) {
			findViewById(App.id(tab)).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab name is looked up and compared with the clicked view's id; a match selects the
		// page at that index.
		for (int i = 0; i < TABS.length; i++) {
			if (v.getId() == App.id(TABS[i])) {
				mViewPager.setCurrentItem(i);
			}
		}
	}

	/**
	 * The cart page's web view may ask for login; its result ends here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}
}
