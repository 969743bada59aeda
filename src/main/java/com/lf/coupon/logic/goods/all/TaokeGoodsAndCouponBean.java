package com.lf.coupon.logic.goods.all;

import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.TaoKeBean;

/**
 * One entry of a list that holds coupon goods and other goods: isCoupon tells which bean it holds.
 */
public class TaokeGoodsAndCouponBean {
	private GoodsBean mGoodsBean;
	private TaoKeBean mTaokeBean;
	private boolean mIsCoupon;

	public void setGoodsBean(GoodsBean goodsBean) {
		mGoodsBean = goodsBean;
	}

	public void setTaokeBean(TaoKeBean taokeBean) {
		mTaokeBean = taokeBean;
	}

	public void setIsCoupon(boolean isCoupon) {
		mIsCoupon = isCoupon;
	}

	public boolean isCoupon() {
		return mIsCoupon;
	}

	public GoodsBean getGoodsBean() {
		return mGoodsBean;
	}

	public TaoKeBean getTaokeBean() {
		return mTaokeBean;
	}
}
