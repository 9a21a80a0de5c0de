package com.lanvovex.holacards.Activity;

import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {
    final WebViewCloseListener outer;

    WebViewCloseClickListener(WebViewCloseListener o) {
        this.outer = o;
    }

    public void onClick(View view) {
        outer.activity.cancel.setVisibility(View.GONE);
        outer.activity.webview.loadUrl("about:blank");
        outer.activity.webview.clearCache(true);
        outer.activity.webview.clearView();
        outer.activity.webview.setVisibility(View.GONE);
        outer.activity.border.setVisibility(View.GONE);
        outer.activity.transparentbg.setVisibility(View.GONE);
    }
}
