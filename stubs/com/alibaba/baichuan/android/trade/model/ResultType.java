/*
 * Stand-in for the trade SDK's kinds of trade result (an outside SDK no registry here serves).
 */
package com.alibaba.baichuan.android.trade.model;

public enum ResultType {
	TYPECART, TYPEPAY
}
