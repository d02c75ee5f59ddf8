/*
 * WebViewClient for BaseWebActivity that keeps same-host links in the WebView, hands other links
 * to an outside app through ACTION_VIEW, shows a progress dialog per page and cancels any page
 * with an SSL error. Its progress dialog lives in the activity's progressDialog field.
 */
package com.normerex.sdk.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.ProgressDialogs;

final class WebPageClient extends WebViewClient {

	WebPageClient(BaseWebActivity webActivity) {
		this.activity = webActivity;
	}
	
	final BaseWebActivity activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links on the page's own host stay inside this WebView and its bridge; others go to the
		// browser.
		Uri link = Uri.parse(url);
		// Example: a page on host A loading a link on host A stays here; a link with no host, such
		// as a mailto link, takes the intent path.
		if (link.getHost() != null && link.getHost().equals(Uri.parse(view.getUrl()).getHost())) {
			view.loadUrl(url);
		} else {
			try {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, link));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Returning true in both branches stops the WebView from loading the URL itself; the
		// same-host branch loads it explicitly.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		ProgressDialogs.dismissDialog(activity.progressDialog);
		LogUtil.log(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Dismisses any dialog left from a redirect or earlier page before making a new one, so
		// only one is on screen.
		if (activity.progressDialog != null) {
			ProgressDialogs.dismissDialog(activity.progressDialog);
		}
		activity.progressDialog = ProgressDialogs.showProgress(activity.context, null);
		LogUtil.log(url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
