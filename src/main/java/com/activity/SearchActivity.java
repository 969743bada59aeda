package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;

/**
 * 搜索结果: the coupon goods of a word or a category; with neither, a search box whose word opens
 * another 搜索结果 for it.
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(App.layout("qq_activity_search"));
		((TextView) findViewById(App.id("search_title"))).setText(getIntent().getStringExtra("title"));
		String word = getIntent().getStringExtra("word");
		String classifyId = getIntent().getStringExtra("classify_id");
		if (word != null) {
			search("word", word);
		} else if (classifyId != null) {
			search("classify_id", classifyId);
		} else {
			findViewById(App.id("search_layout_box")).setVisibility(View.VISIBLE);
			findViewById(App.id("search_button")).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String word = ((EditText) findViewById(App.id("search_edit"))).getText().toString().trim();
		if (word.length() == 0) {
			Toast.makeText(this, App.string("search_empty"), Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(this, SearchActivity.class).putExtra("word", word).putExtra("title", word));
	}

	private void search(String key, String value) {
		LoadParam param = new LoadParam();
		param.addParams(key, value);
		// The list's fragment is made only here, so that none lives before its first goToLoad.
		((ViewStub) findViewById(App.id("search_stub_coupons"))).inflate();
		CouponsFragment fragment = (CouponsFragment) getSupportFragmentManager()
				.findFragmentById(App.id("search_fragment_coupons"));
		fragment.goToLoad(key + "=" + value, param);
	}
}
