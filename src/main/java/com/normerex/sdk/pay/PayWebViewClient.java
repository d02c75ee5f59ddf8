/*
 * WebView client for the web payment page. It cancels loading on certificate errors. It hands
 * weixin, alipay, qq and mqqapi scheme links to an external app through an ACTION_VIEW intent
 * instead of loading them in the page.
 */
package com.normerex.sdk.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.ToastUtil;

final class PayWebViewClient extends WebViewClient {

	final WebPayActivity activity;

	PayWebViewClient(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// 证书错误时不继续加载页面
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.debug(url);
		boolean result;
		if (url.startsWith("weixin:") || url.startsWith("alipayqr:")
				|| url.startsWith("alipays:") || url.startsWith("qq:")
				|| url.startsWith("mqqapi:")) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// If no installed app handles the scheme, a toast asks the user to check the
				// client is installed and the pay page closes.
				ToastUtil.def("请检查是否安装客户端", activity.context);
				activity.finish();
			}
			// Returning true tells the WebView the URL was handled, whether or not an app actually
			// opened.
			result = true;
		} else {
			result = super.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}

}
