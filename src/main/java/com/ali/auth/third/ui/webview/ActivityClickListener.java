/*
 * Forwards each click on the view it is attached to to the web view activity, cancelling that
 * activity's login.
 */
package com.ali.auth.third.ui.webview;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {    
    
    final BaseWebViewActivity activity;
    
    ActivityClickListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.cancelLogin();
    }
    
}
