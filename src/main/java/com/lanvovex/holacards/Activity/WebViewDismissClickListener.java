/*
 * Dismiss handler for the editor's web overlay. It hides the cancel button, loads a blank page,
 * clears the cache including disk files, and hides the web view, the border and the transparent
 * backdrop.
 */
package com.lanvovex.holacards.Activity;

import android.view.View;

class WebViewDismissClickListener implements View.OnClickListener {
    final CardEditActivity outer;

    WebViewDismissClickListener(CardEditActivity o) {
        this.outer = o;
    }

    public void onClick(View view) {
        outer.cancel.setVisibility(View.GONE);
        // The view is blanked before it is hidden, so reopening it does not show the previous
        // page.
        outer.webview.loadUrl("about:blank");
        outer.webview.clearCache(true);
        outer.webview.clearView();
        outer.webview.setVisibility(View.GONE);
        outer.border.setVisibility(View.GONE);
        outer.transparentbg.setVisibility(View.GONE);

    }
}
