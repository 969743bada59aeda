/*
 * Holds one goods without coupon as plain fields and accessors, with no checks or logic.
 */
package com.lf.coupon.logic.goods;

/**
 * A goods without coupon, as the other-goods list gives it.
 */
public class TaoKeBean {
	private String item_url;
	private String nick;
	/**
	 * A long, so ids beyond the int range fit, while seller_id below is only an int.
	 */
	private long num_iid;
	private String pict_url;
	private String provcity;
	/**
	 * Prices stay strings; a caller doing arithmetic must parse them itself.
	 */
	private String reserve_price;
	private int seller_id;
	/**
	 * setPreviewimage stores the caller's array itself, not a copy, so later changes to that array
	 * show here.
	 */
	private String[] previewimage;
	private String title;
	private int user_type;
	private int volume;
	private String zk_final_price;
	private String tkRate;

	public String getItem_url() {
		return item_url;
	}

	public void setItem_url(String item_url) {
		this.item_url = item_url;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public long getNum_iid() {
		return num_iid;
	}

	public void setNum_iid(long num_iid) {
		this.num_iid = num_iid;
	}

	public String getPict_url() {
		return pict_url;
	}

	public void setPict_url(String pict_url) {
		this.pict_url = pict_url;
	}

	public void setProvcity(String provcity) {
		this.provcity = provcity;
	}

	public void setReserve_price(String reserve_price) {
		this.reserve_price = reserve_price;
	}

	public void setSeller_id(int seller_id) {
		this.seller_id = seller_id;
	}

	public void setPreviewimage(String[] previewimage) {
		this.previewimage = previewimage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	/**
	 * Returns the price text as given, or null when it was absent.
	 */
	public String getZk_final_price() {
		return zk_final_price;
	}

	public void setZk_final_price(String zk_final_price) {
		this.zk_final_price = zk_final_price;
	}

	public void setTkRate(String tkRate) {
		this.tkRate = tkRate;
	}
}
