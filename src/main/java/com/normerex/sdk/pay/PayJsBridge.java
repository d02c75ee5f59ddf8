/*
 * Object exposed to the payment page's JavaScript. onCallBack is invoked on a WebView thread, not
 * the UI thread, so it reposts the JSON to the activity's UI thread.
 */
package com.normerex.sdk.pay;

import android.webkit.JavascriptInterface;

public final class PayJsBridge {

	final WebPayActivity activity;

	public PayJsBridge(WebPayActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final void onCallBack(String json) {
		activity.runOnUiThread(new PayCallbackRunnable(this, json));
	}

}
