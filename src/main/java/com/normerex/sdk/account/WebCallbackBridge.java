/*
 * Receives JSON messages from the web page's JavaScript and runs each one as a CallbackRunnable on
 * the activity's UI thread.
 */
package com.normerex.sdk.account;

import android.webkit.JavascriptInterface;

public final class WebCallbackBridge {
    final W_WebCenterActivity activity;

    public WebCallbackBridge(W_WebCenterActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void onUserCallBack(String jsonStr) {
        // JavaScript interface calls arrive off the UI thread, hence the hand-off.
        activity.runOnUiThread(new CallbackRunnable(this, jsonStr));
    }
}
