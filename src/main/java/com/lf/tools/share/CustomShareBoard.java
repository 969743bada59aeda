/*
 * Shows a bottom-anchored share panel over an activity and sends the stored share content to the
 * platform whose button is tapped. show() builds an inner PopupWindow on first use, dims the
 * activity window to 0.7 alpha and shows the panel; its dismiss listener restores alpha to 1. The
 * board registers itself as the click listener on four buttons, and onClick maps each button id to
 * a SharePlatform and calls ShareManager.directShare with the same activity and bean.
 */
package com.lf.tools.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lf.app.App;
import com.mobi.tool.R;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private ShareBean bean;
    /**
     * Created lazily by the first show() and reused afterwards, so the layout is inflated only
     * once per board.
     */
    private PopupWindow sharePop;

    public CustomShareBoard(Activity activity, ShareBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * Layout and ids are looked up by resource name, so the four names here must match the ones
     * onClick compares against.
     */
    private View initView(Context context) {

        View view = LayoutInflater.from(context).inflate(
                R.layout(context, "base_layout_share"), null);

        view.findViewById(R.id(context, "base_share_imagebutton_qq"))
                .setOnClickListener(this);
        view.findViewById(R.id(context, "base_share_imagebutton_qzone"))
                .setOnClickListener(this);
        view.findViewById(R.id(context, "base_share_imagebutton_wechat"))
                .setOnClickListener(this);
        view.findViewById(R.id(context, "base_share_imagebutton_circle"))
                .setOnClickListener(this);

        return view;
    }

    private void initPopWindow() {
        WindowManager wm = this.activity.getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Width is the full screen width in pixels from the default display, and height wraps the
        // content.
        sharePop = new PopupWindow(initView(this.activity),
                outMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);

        sharePop.setFocusable(true);
        // With a non-null background and focus, a PopupWindow closes on outside touches and back
        // presses.
        sharePop.setBackgroundDrawable(new BitmapDrawable());
        sharePop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the dimming applied in show(), however the popup was closed.
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            }
        });
    }

    public void show() {
        if (null == sharePop) {
            initPopWindow();
        }

        WindowManager.LayoutParams lp = this.activity.getWindow()
                .getAttributes();
        // The dim level is written before the popup appears, and onDismiss resets it to 1f.
        lp.alpha = 0.7f;
        this.activity.getWindow().setAttributes(lp);

        View v = activity.getWindow().getDecorView();
        sharePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved through App.mContext rather than the activity. Any view other than the
        // four buttons matches no branch and is ignored.
        if (v.getId() == R.id(App.mContext, "base_share_imagebutton_qq")) {

            ShareManager.getInstance(activity).directShare(activity, bean,
                    SharePlatform.QQ, null);

        } else if (v.getId() == R.id(App.mContext,
                "base_share_imagebutton_qzone")) {

            ShareManager.getInstance(activity).directShare(activity, bean,
                    SharePlatform.QQ_ZONE, null);

        } else if (v.getId() == R.id(App.mContext,
                "base_share_imagebutton_wechat")) {

            ShareManager.getInstance(activity).directShare(activity, bean,
                    SharePlatform.WEIXIN, null);

        } else if (v.getId() == R.id(App.mContext,
                "base_share_imagebutton_circle")) {
            ShareManager.getInstance(activity).directShare(activity, bean,
                    SharePlatform.WEIXIN_FRIEND, null);
        }

    }
}
