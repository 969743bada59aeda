/*
 * Holds one coupon goods as plain fields with a getter or setter per field and no logic: setters
 * store values unchecked and getters return them unchanged.
 */
package com.lf.coupon.logic.goods;

/**
 * A coupon goods as the goods list gives it. Fields are named in snake_case like the JSON keys (Gson
 * builds one by these names).
 */
public class GoodsBean {
	/**
	 * A key missing from the answer leaves a double at 0.0, an int at 0 and a String at null, so a
	 * zero price can mean the value was absent.
	 */
	private double coupons_money;
	private double commission;
	/**
	 * Kept as text while coupons_money is a double, so whatever the server sends is stored without
	 * parsing.
	 */
	private String coupons_denomination;
	private double goods_price;
	private String coupons_id;
	private String coupons_link;
	/**
	 * Gson reads int fields only from whole numbers; a value like 12.5 here fails the parse of the
	 * whole object.
	 */
	private int coupons_num;
	private int coupons_residual;
	/**
	 * Times stay as the server's strings; nothing here parses or compares them.
	 */
	private String end_time;
	private String goods_id;
	private String goods_image;
	private String goods_info_url;
	private int goods_sales;
	private String goods_link;
	private String goods_name;
	private String goods_type;
	/**
	 * id, goods_id, coupons_id and shop_id are separate strings; none is derived from another.
	 */
	private String id;
	private double income_ratio;
	private String promote_link;
	private String shop_id;
	private String shop_name;
	private String shop_type;
	private String shop_wang;
	private String start_time;
	/**
	 * This is an int where coupons_money is a double, so 5 is read here but 5.5 fails the parse,
	 * while 5.5 in coupons_money is kept.
	 */
	private int cut_money;

	public double getCoupons_money() {
		return coupons_money;
	}

	/**
	 * Setters take any value, negative or null included, and overwrite what Gson set.
	 */
	public void setCoupons_money(double coupons_money) {
		this.coupons_money = coupons_money;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public String getCoupons_denomination() {
		return coupons_denomination;
	}

	public void setCoupons_denomination(String coupons_denomination) {
		this.coupons_denomination = coupons_denomination;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public void setCoupons_id(String coupons_id) {
		this.coupons_id = coupons_id;
	}

	public String getCoupons_link() {
		return coupons_link;
	}

	public void setCoupons_link(String coupons_link) {
		this.coupons_link = coupons_link;
	}

	public int getCoupons_num() {
		return coupons_num;
	}

	public void setCoupons_num(int coupons_num) {
		this.coupons_num = coupons_num;
	}

	public int getCoupons_residual() {
		return coupons_residual;
	}

	public void setCoupons_residual(int coupons_residual) {
		this.coupons_residual = coupons_residual;
	}

	/**
	 * Returns the string as stored, or null when the answer lacked it.
	 */
	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setGoods_info_url(String goods_info_url) {
		this.goods_info_url = goods_info_url;
	}

	public int getGoods_sales() {
		return goods_sales;
	}

	public void setGoods_sales(int goods_sales) {
		this.goods_sales = goods_sales;
	}

	public String getGoods_link() {
		return goods_link;
	}

	public void setGoods_link(String goods_link) {
		this.goods_link = goods_link;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIncome_ratio(double income_ratio) {
		this.income_ratio = income_ratio;
	}

	public String getPromote_link() {
		return promote_link;
	}

	public void setPromote_link(String promote_link) {
		this.promote_link = promote_link;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	public void setShop_wang(String shop_wang) {
		this.shop_wang = shop_wang;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * Returns 0 when the key was absent, the same as a real zero.
	 */
	public int getCut_money() {
		return cut_money;
	}

	public void setCut_money(int cut_money) {
		this.cut_money = cut_money;
	}
}
