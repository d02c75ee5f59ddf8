/*
 * Posts the order's request parameters to URL_WEB_PAY in a WebView with JavaScript on. PayJsBridge
 * is exposed to the page as "java", and PayWebViewClient handles navigation. The status fields
 * start as failed and tradeNo as null. closePay reports whatever they hold at that moment, so
 * closing early reports a failure. finishPay closes the page only when asked with 1.
 */
package com.normerex.sdk.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.normerex.sdk.Constant;
import com.normerex.sdk.base.BaseWebActivity;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.RequestParamsBuilder;

/**
 * The web pay page. The page reports through PayJsBridge ("java"); the close view hands the
 * status known so far to the game and closes the page.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class WebPayActivity extends BaseWebActivity {

    Order order;
    String tradeNo;
    // Closing before the page reports anything gives this failed result.
    int statusCode = Constant.CODE_PAY_FAILED;
    String statusMsg = "支付失败";

    public static void start(Context context, Order order) {
        Intent intent = new Intent(context, WebPayActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (Order) getIntent().getSerializableExtra("order");
        titleTextView.setText("支付");
        backImageView.setOnClickListener(new CloseClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before postUrl so that the page's scripts can reach "java" on the first load.
        webView.addJavascriptInterface(new PayJsBridge(this), "java");
        webView.setWebViewClient(new PayWebViewClient(this));
        String query = HttpUtil.buildQuery(RequestParamsBuilder.buildOrderParams(this, order));
        // getBytes() uses the platform's default charset, which is UTF-8 on Android.
        webView.postUrl(Constant.URL_WEB_PAY, query.getBytes());
    }

    // Bridge calls from the page arrive off the UI thread, so closing is posted through
    // runOnUiThread. Any value but 1 leaves the page open.
    final void finishPay(int autoClose) {
        if (autoClose == 1) {
            runOnUiThread(new FinishRunnable(this));
        }
    }

    // The result is reported first, then the page finishes.
    final void closePay() {
        PayResult result = new PayResult();
        result.setTradeNo(tradeNo);
        result.setStatusCode(statusCode);
        result.setStatusMsg(statusMsg);
        PayActivity.notifyPayFinish(result);
        finish();
    }
}
