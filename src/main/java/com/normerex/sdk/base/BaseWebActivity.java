/*
 * Base activity for web pages: onCreate inflates a shared layout with a back image, title and
 * WebView, and hands loading to a WebPageClient that shows a progress dialog while pages load. The
 * back key first steps back through the WebView history and only falls through to the activity
 * when there is none.
 */
package com.normerex.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.utils.ResourceLookup;

/**
 * Web页Activity基类
 */
public abstract class BaseWebActivity extends BaseActivity {

	protected WebView webView;
	protected TextView titleTextView;
	protected ImageView backImageView;

	/**
	 * Owned by WebPageClient, which replaces it on each page start and dismisses it on finish.
	 */
	protected Dialog progressDialog;
	public Context context;

	/**
	 * 用于WebClient设置/移除进度条
	 */
	protected WebViewClient webViewClient = new WebPageClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = BaseWebActivity.this;

		setContentView(ResourceLookup.getLayoutId(context,
                "vxinyou_activity_web"));

		backImageView = (ImageView) findViewByName("vxinyou_back_iv");
		titleTextView = (TextView) findViewByName("vxinyou_title_tv");
		webView = (WebView) findViewByName("vxinyou_webview");

		backImageView.setOnClickListener(new BackClickListener(this));
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(webViewClient);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
