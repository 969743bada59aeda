/*
 * Stand-in for the trade SDK's trade callback (an outside SDK no registry here serves).
 * The stand-in never calls it.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {

	void onTradeSuccess(TradeResult tradeResult);

	void onFailure(int code, String msg);
}
