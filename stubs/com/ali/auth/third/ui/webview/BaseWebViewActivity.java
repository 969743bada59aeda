/*
 * Stand-in for the sign-in SDK's login page (an outside SDK no registry here serves).
 * Instead of a web form it offers a "log in" control, which succeeds at once, and a close
 * control (ActivityClickListener) that cancels; it checks no account.
 */
package com.ali.auth.third.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class BaseWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new ActivityClickListener(this));
		layout.addView(close);
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
		layout.addView(login);
		setContentView(layout);
	}

	/** Closes the page without logging in. */
	public void cancelLogin() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
