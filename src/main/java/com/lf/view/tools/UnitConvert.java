/*
 * Converts dp to pixels by density, rounding by adding 0.5 and then truncating.
 */
package com.lf.view.tools;

import android.content.Context;

public class UnitConvert {

	public static int DpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
