/*
 * Shows one coupon item passed as JSON in the "goods" extra: onCreate parses it into mGoodsBean
 * with Gson and fills the image, platform icon, name, prices, validity dates and the get button
 * label from it. The see-detail and get buttons log an event and pass the goods link or the
 * promote link to showWeb, which opens AliWebActivity. The title bar's right button builds a share
 * URL through configShareUrl and shows a share board. onCreate also starts GoodsShareLoader, whose
 * share URL configShareUrl reads later from the same singleton.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lf.app.App;
import com.lf.controler.tools.SoftwareData;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsShareLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.tools.share.CustomShareBoard;
import com.lf.tools.share.ShareBean;
import com.lf.tools.share.ShareImage;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.R;

public class CouponDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Set once in onCreate and read by every click path and by configShareUrl, so the listeners
     * registered in onCreate depend on it being set first.
     */
    private GoodsBean mGoodsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(App.layout("qq_activity_coupon_detail"));
        String goods = getIntent().getStringExtra("goods");
        Gson gson=new Gson();
        mGoodsBean=gson.fromJson(goods,new TypeToken<GoodsBean>(){}.getType());

        MyImageView pic= (MyImageView) findViewById(App.id("coupon_detail_image_pic"));
        pic.setImagePath(mGoodsBean.getGoods_image());
        MyImageView icon= (MyImageView) findViewById(App.id("coupon_detail_image_platform_icon"));
        // The constant string is the receiver of equals, so a null shop type does not throw and
        // falls through to the other icon.
        if(App.string("coupon_platform_taobao").equals(mGoodsBean.getShop_type())){
            icon.setImageDrawable(App.drawable("qq_image_platform_taobao"));
        }else {
            icon.setImageDrawable(App.drawable("qq_image_platform_tianmao"));
        }
        TextView name= (TextView) findViewById(App.id("coupon_detail_text_name"));
        name.setText(mGoodsBean.getGoods_name());
        TextView after= (TextView) findViewById(App.id("coupon_detail_text_after"));
        // Appending "" makes the value a String, so the CharSequence overload of setText is used;
        // for an int value this avoids the overload that treats it as a resource id.
        after.setText(mGoodsBean.getCoupons_money()+"");
        TextView old= (TextView) findViewById(App.id("coupon_detail_text_old_price"));
        old.setText(mGoodsBean.getGoods_price()+"");
        // setFlags replaces the whole flag set with strike-through alone, so any other flags the
        // paint had are cleared.
        old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Button get= (Button) findViewById(App.id("coupon_detail_button_get"));
        // The label resource holds an "@" placeholder that is replaced with the cut money; for
        // example, a template "Get @" with cut money 5 becomes "Get 5".
        get.setText(App.string("coupon_detail_get").replace("@",mGoodsBean.getCut_money()+""));
        get.setOnClickListener(this);
        TextView date= (TextView) findViewById(App.id("coupon_detail_text_date"));
        // substring(0,10) keeps the first ten characters of each time, such as the "YYYY-MM-DD"
        // part of "YYYY-MM-DD hh:mm:ss"; a time shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        date.setText(mGoodsBean.getCoupons_denomination()+" "+App.string("coupon_detail_date")+
                mGoodsBean.getStart_time().substring(0,10)+"~"+mGoodsBean.getEnd_time().substring(0,10));

        findViewById(App.id("coupon_detail_button_see_detail")).setOnClickListener(this);
        View titlebar=findViewById(App.id("titlebar"));
        titlebar.findViewById(App.id("titlebar_btn_right")).setOnClickListener(this);

        GoodsShareLoader.getInstance(this).loadResource();
        String from=getIntent().getStringExtra("from");
        // The event is logged only when the "from" extra is present and non-empty.
        if (from != null && from.length() > 0) {
            DataCollect.getInstance(this).addEvent(this, "show_coupon_detail",from);
        }


    }

    @Override
    public void onClick(View v) {
        if(v.getId()==App.id("coupon_detail_button_see_detail")){
            DataCollect.getInstance(this).addEvent(this, "click_goods_detail");
            showWeb(mGoodsBean.getGoods_link(),null);
        }else if(v.getId()==App.id("coupon_detail_button_get")){
            DataCollect.getInstance(this).addEvent(this, "click_receive_coupon");
            showWeb(mGoodsBean.getPromote_link(),null);
        }else if (v == findViewById(App.id("titlebar")).findViewById(App.id("titlebar_btn_right"))) {
            ShareBean shareBean = new ShareBean();
            shareBean.setUrl(configShareUrl());
            shareBean.setImage(new ShareImage(this, mGoodsBean.getGoods_image()));
            shareBean.setContent(mGoodsBean.getGoods_name());
            shareBean.setTitle(mGoodsBean.getGoods_name());
            CustomShareBoard board = new CustomShareBoard(this, shareBean);
            board.show();
        }

    }

    /**
     * Joins the loader's share URL with a fixed list of query parameters, without URL-encoding any
     * value and with user_id always empty. shop_type is "tianmao" only when the "shoptype" extra
     * equals the literal checked below, and "taobao" otherwise, including when it is missing.
     * istaoke is 1 when the int extra "couponprice" is above 0 and 0 otherwise; a missing extra
     * reads as 0, so it gives 0.
     */
    private String configShareUrl(){
        String shoptype=getIntent().getStringExtra("shoptype");
        String shopType="taobao";
        if("天猫".equals(shoptype)){
            shopType="tianmao";
        }
        StringBuilder sb=new StringBuilder();
        sb.append(GoodsShareLoader.getInstance(this).getShareUrl()).append("?goods_id=").append(mGoodsBean.getGoods_id().trim())
                .append("&user_id=").append("")
                .append("&app_key=").append(getResources().getString(R.string(this, "app_key")))
                .append("&askSrc=android").append("&packageName=").append(getPackageName())
                .append("&version=").append(SoftwareData.getAppliactionVersion(this))
                .append("&market=").append(SoftwareData.getMetaData("UMENG_CHANNEL", this))
                .append("&istaoke=").append(getIntent().getIntExtra("couponprice",0) > 0?1:0)
                .append("&shop_type=").append(shopType).append("&web_source=app_android_share");
        return sb.toString();
    }

    /**
     * Both callers pass a null title. The id, name and coupon link are trimmed before being put
     * into the intent, and "from" is forwarded only when non-empty, which matches the check in
     * onCreate.
     */
    public void showWeb(String urlPath, String title) {
        Intent intent = new Intent();
        intent.setClass(this, AliWebActivity.class);
        intent.putExtra("showUri", urlPath);
        intent.putExtra("title", title);
        intent.putExtra("goods_id", mGoodsBean.getGoods_id().trim());//商品ID
        intent.putExtra("goods_name", mGoodsBean.getGoods_name().trim());//商品名
        intent.putExtra("coupons_link", mGoodsBean.getCoupons_link().trim());//领券页链接
        String from = getIntent().getStringExtra("from");
        if (from != null && from.length() > 0) {
            intent.putExtra("from", from);
        }
        startActivity(intent);
    }

}
