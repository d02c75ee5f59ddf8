/*
 * start passes a comma-separated list of allowed channels and a serialized Order. onCreate shows
 * the order and makes visible only the listed channel buttons. An Alipay or WeChat tap records the
 * channel and runs an order-creation task for the online or single SDK. handleOrderResult parses
 * the reply and launches Alipay or a WeChat PayReq, while a web-pay tap hands the order to
 * WebPayActivity. Alipay's answer reaches onAlipayResult through payHandler, and results reach the
 * game through notifyPayFinish.
 */
package com.normerex.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseActivity;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.ResourceLookup;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.single.sdk.NGSingleSdkManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * Shows the order and one button for each pay channel the server allows, creates the order for
 * the chosen channel and hands it to Alipay, WeChat or the web pay page.
 */
public class PayActivity extends BaseActivity {

    /** The last order handed to WeChat pay; WXPayEntryActivity reports its result with them. */
    public static String productName;
    /**
     * Static, so each order creation overwrites the last; only the most recent order's trade
     * number stays available.
     */
    public static String tradeNo;
    /**
     * Parsed from the order's money string, for example "6" becomes 6.0f.
     */
    public static float amount;

    Order order;
    String payPlatform;
    String payType;
    String payExtra;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
     * Only what 9001 is handled, and its obj must be a String; other messages are ignored.
     */
    final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9001) {
                onAlipayResult((String) msg.obj);
            }
        }
    };

    public static void start(Context context, String payPlatform, Order order) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("pay_platform", payPlatform);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId(this, "vxinyou_activity_pay"));
        order = (Order) getIntent().getSerializableExtra("order");
        payPlatform = getIntent().getStringExtra("pay_platform");
        // With null mapped to "", split yields one empty entry that matches no channel, so no
        // button is made visible.
        if (payPlatform == null) {
            payPlatform = "";
        }
        ((TextView) findViewByName("vxinyou_order_name_tv")).setText(order.getOrderName());
        ((TextView) findViewByName("vxinyou_order_money_tv")).setText(order.getOrderMoney() + "元");
        findViewByName("vxinyou_back_iv").setOnClickListener(this);
        showChannel("vxinyou_alipay_btn", "alipay");
        showChannel("vxinyou_weixin_btn", "weixin");
        showChannel("vxinyou_webpay_btn", "web");
    }

    /**
     * The listener is set even on a button that stays hidden. A channel shows when any trimmed
     * entry equals it: "alipay, weixin" shows the Alipay and WeChat buttons but not web pay. A
     * button is never hidden here.
     */
    private void showChannel(String viewName, String channel) {
        View button = findViewByName(viewName);
        button.setOnClickListener(this);
        for (String p : payPlatform.split(",")) {
            if (channel.equals(p.trim())) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name on each click and compared with the tapped view's id.
        if (v.getId() == ResourceLookup.getIdId(this, "vxinyou_alipay_btn")) {
            createOrder("alipay");
        } else if (v.getId() == ResourceLookup.getIdId(this, "vxinyou_weixin_btn")) {
            createOrder("weixin");
        } else if (v.getId() == ResourceLookup.getIdId(this, "vxinyou_webpay_btn")) {
            // Finishing after the hand-off keeps this page off the back stack behind the web page.
            WebPayActivity.start(this, order);
            finish();
        } else if (v.getId() == ResourceLookup.getIdId(this, "vxinyou_back_iv")) {
            finish();
        }
    }

    /**
     * payType is set before the task starts so that handleOrderResult can later pick the pay
     * route.
     */
    private void createOrder(String channel) {
        payType = channel;
        payExtra = "app";
        if (SdkConfig.isNgSdk) {
            // Runs on the shared thread pool, off the main thread.
            new CreateOrderTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CreateSingleOrderTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Expects JSON holding success, message, error_code and data. A refusal shows the message with
     * its code, for example "bad sign(1002)". Malformed JSON, a missing data object or money that
     * is not a number all land in the catch.
     */
    final void handleOrderResult(String json) {
        try {
            JSONObject result = new JSONObject(json);
            if (!result.optBoolean("success")) {
                PromptDialog.showPrompt(this, result.optString("message") + "("
                        + result.optInt("error_code") + ")");
                return;
            }
            JSONObject data = result.getJSONObject("data");
            // These statics are set before any pay app opens, so a later callback can report this
            // trade.
            tradeNo = data.optString("trade_no");
            productName = order.getOrderName();
            amount = Float.parseFloat(order.getOrderMoney());
            // Any payType other than alipay takes the WeChat route; createOrder only sets "alipay"
            // or "weixin".
            if ("alipay".equals(payType)) {
                new AlipayThread(this, data.optString("order_info")).start();
            } else if (NGSdkManager.getInstance().getWXApi() == null) {
                ToastUtil.def("微信初始化失败", this);
            } else {
                // Each field is copied from the data key of the same meaning; optString gives ""
                // for a missing key.
                PayReq req = new PayReq();
                req.appId = data.optString("appid");
                req.partnerId = data.optString("partnerid");
                req.prepayId = data.optString("prepayid");
                req.packageValue = data.optString("package");
                req.nonceStr = data.optString("noncestr");
                req.timeStamp = data.optString("timestamp");
                req.sign = data.optString("sign");
                NGSdkManager.getInstance().getWXApi().sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PromptDialog.showPrompt(this, "网络超时(PA)");
        }
    }

    /**
     * Alipay's result string holds resultStatus={9000} when paid and {8000} while in process.
     */
    private void onAlipayResult(String alipayResult) {
        // "resultStatus={9000};memo={}" finds the marker, takes the text up to the next "}" and
        // gives "9000". A null input or a missing marker leaves "", which counts as failed.
        String status = "";
        String marker = "resultStatus={";
        int start = alipayResult == null ? -1 : alipayResult.indexOf(marker);
        if (start >= 0) {
            int end = alipayResult.indexOf('}', start);
            status = alipayResult.substring(start + marker.length(), end);
        }
        PayResult result = new PayResult();
        result.setTradeNo(tradeNo);
        // 9000 counts as success, 8000 as still processing, and anything else as failure.
        if ("9000".equals(status)) {
            result.setStatusCode(Constant.CODE_PAY_SUCCESS);
            result.setStatusMsg("支付成功");
        } else if ("8000".equals(status)) {
            result.setStatusCode(Constant.CODE_PAY_ON_PROCESS);
            result.setStatusMsg("支付处理中");
        } else {
            result.setStatusCode(Constant.CODE_PAY_FAILED);
            result.setStatusMsg("支付失败");
        }
        notifyPayFinish(result);
        // The page closes after reporting, whatever the outcome.
        finish();
    }

    /**
     * Hands the result to the listener of the SDK, online or single, that was set up last.
     */
    static void notifyPayFinish(PayResult result) {
        // Reads SdkConfig.isNgSdk at call time. WebPayActivity reports through here too.
        if (SdkConfig.isNgSdk) {
            NGSdkManager.getInstance().getInitListener().onPayFinish(result);
        } else {
            NGSingleSdkManager.getInstance().getInitListener().onPayFinish(result);
        }
    }
}
