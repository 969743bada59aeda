/*
 * Loads the cart page into a child AliWebFragment the first time the tab becomes visible while a
 * session exists.
 */
package com.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.lf.app.App;

public class CartFragment extends Fragment {
    /**
     * Set once the cart has loaded, so later visibility changes do not load it again.
     */
    boolean mIsLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(App.layout("qq_activity_cart"), null);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // This can run before onCreateView, when getView is null; such calls return early and
        // loading waits for a later visible call.
        if (!isVisible || getView() == null || mIsLoaded)
            return;
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Without a session only a toast is shown and mIsLoaded stays false, so the next visible
        // call tries again.
        if (!alibcLogin.isLogin()) {
            Toast.makeText(App.mContext,App.string("cart_unlogin"), Toast.LENGTH_SHORT).show();
        } else {
            ((AliWebFragment) getChildFragmentManager().
                    findFragmentById(App.id("cart_layout_web"))).showWeb("https://h5.m.taobao.com/mlapp/cart.html");
            mIsLoaded = true;
        }
    }
}
