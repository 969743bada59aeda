/*
 * Stand-in for the trade SDK's ways of opening a page (an outside SDK no registry here serves):
 * only the web way.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
	H5
}
