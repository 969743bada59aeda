/*
 * Each test opens one of the two main screens. show then pumps the main looper for three seconds
 * of real time and prints, depth first, the text of every visible, non-empty TextView in the
 * window.
 */
package com.lf.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (see README): opens a screen under Robolectric, the app server stand-in answering,
 * and prints the texts it shows once its lists are in.
 */
public class Start extends ServerCase {

	@Test
	public void launcher() throws Exception {
		show(Robolectric.setupActivity(com.activity.MainActivity.class));
	}

	@Test
	public void logic() throws Exception {
		show(Robolectric.setupActivity(com.example.qq_coupon_logic.MainActivity.class));
	}

	private void show(Activity activity) throws Exception {
		long end = System.currentTimeMillis() + 3000;
		// The condition turns true after three seconds, well inside waitFor's ten, so this never
		// fails. It only gives the downloads time to land.
		waitFor(() -> System.currentTimeMillis() > end);
		StringBuilder texts = new StringBuilder();
		print(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getName() + " shows:\n" + texts);
	}

	private static void print(View view, StringBuilder texts) {
		// A hidden or gone view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
