/*
 * Covers payment from NGSdkManager.pay through PayActivity and WebPayActivity. It checks which
 * channel buttons show, what order the servers receive, and how Alipay result strings and web page
 * callbacks become status codes on game.pay. It also covers the real-name check that runs before
 * pay. payScreen turns the activity intent that pay starts on the game into a running PayActivity,
 * so each test can tap its views.
 */
package com.normerex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.SdkTestCase;
import com.normerex.sdk.account.RealNameDialog;
import com.normerex.sdk.domain.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PayTest extends SdkTestCase {

    /**
     * The order is fixed for player01. The access token is copied only when a sign-in happened, so
     * a test that only calls init sends none.
     */
    private Order order() {
        Order order = new Order();
        order.setOrderNo("G100");
        order.setOrderName("60 gems");
        order.setOrderMoney("6");
        order.setNotifyUrl("https://game.example/notify");
        order.setRoleLevel("3");
        order.setRoleName("hero");
        order.setServerId("1");
        order.setServerName("S1");
        order.setUsername("player01");
        if (game.signIn != null) {
            order.setAccessToken(game.signIn.getAccessToken());
        }
        return order;
    }

    private PayActivity payScreen() {
        // Waits for the start intent, then consumes it, so a later payScreen call needs a newly
        // started intent.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void payShowsTheAllowedChannelsAndCreatesTheOrder() {
        signIn();
        // payPlatform lists the allowed channels, so alipay shows and the web button stays hidden.
        // A weixin tap sends one order, keyed by PayActivity.tradeNo, with the game's order
        // number, channel weixin and mode app. The static productName and amount come from the
        // order, with "6" read as 6f.
        servers.payPlatform = "alipay,weixin";
        NGSdkManager.getInstance().pay(game, order());
        PayActivity pay = payScreen();
        assertEquals(View.VISIBLE, view(pay, "vxinyou_alipay_btn").getVisibility());
        assertEquals(View.GONE, view(pay, "vxinyou_webpay_btn").getVisibility());
        view(pay, "vxinyou_weixin_btn").performClick();
        waitFor(() -> servers.orders.size() == 1 && PayActivity.tradeNo != null
                && servers.orders.containsKey(PayActivity.tradeNo));
        Map<String, String> sent = servers.orders.get(PayActivity.tradeNo);
        assertEquals("G100", sent.get("order_no"));
        assertEquals("weixin", sent.get("pay_channel"));
        assertEquals("app", sent.get("pay_mode"));
        assertEquals("60 gems", PayActivity.productName);
        assertEquals(6f, PayActivity.amount, 0f);
    }

    @Test
    public void refusedOrderIsShown() {
        signIn();
        Order order = order();
        // The servers refuse this token, so the reply's message and code are shown, no order is
        // stored and the screen stays open.
        order.setAccessToken("expired");
        NGSdkManager.getInstance().pay(game, order);
        PayActivity pay = payScreen();
        view(pay, "vxinyou_alipay_btn").performClick();
        waitFor(() -> promptText().equals("token无效(1005)"));
        assertTrue(servers.orders.isEmpty());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayResultStringsBecomeStatusCodes() {
        init();
        // Three Alipay-style result strings are handed straight to payHandler with message code
        // 9001. Each resultStatus maps in order to 2000, 2001 and 2002, and the screen finishes
        // every time. handleMessage is called directly, not through the looper, so the result is
        // there at once.
        String[] results = {"resultStatus={9000};memo={};result={ok}", "resultStatus={8000};memo={}", "resultStatus={6001};memo={cancel}"};
        int[] codes = {2000, 2001, 2002};
        for (int i = 0; i < results.length; i++) {
            PayActivity.start(game, "alipay", order());
            PayActivity pay = payScreen();
            Message msg = Message.obtain(pay.payHandler, 9001, results[i]);
            pay.payHandler.handleMessage(msg);
            assertEquals(codes[i], game.pay.getStatusCode());
            assertTrue(pay.isFinishing());
        }
    }

    @Test
    public void realNameIsAskedBeforePay() {
        signIn();
        // With real name required, skipping the dialog shows the failure toast and starts no pay
        // screen. The second pay raises a new dialog, told apart from the skipped one by identity,
        // and confirming it goes on to PayActivity with the same order.
        servers.realNameRequired = true;
        NGSdkManager.getInstance().pay(game, order());
        RealNameDialog skipped = waitForDialog(RealNameDialog.class);
        click(skipped, "vxinyou_skip_btn");
        assertEquals("实名认证未通过，支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).peekNextStartedActivity());

        NGSdkManager.getInstance().pay(game, order());
        waitFor(() -> ShadowDialog.getLatestDialog() != skipped && ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        type(dialog, "vxinyou_realname_et", "王五");
        type(dialog, "vxinyou_idcard_et", "110105194912310021");
        click(dialog, "vxinyou_confirm_btn");
        assertEquals("60 gems", payScreen().order.getOrderName());
    }

    @Test
    public void webPayReportsThePagesCallbacks() {
        signIn();
        // With only web allowed, the web button leads to WebPayActivity and PayActivity finishes.
        servers.payPlatform = "web";
        NGSdkManager.getInstance().pay(game, order());
        PayActivity pay = payScreen();
        view(pay, "vxinyou_webpay_btn").performClick();
        assertTrue(pay.isFinishing());
        Intent intent = shadowOf(pay).getNextStartedActivity();
        WebPayActivity web = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
        PayJsBridge bridge = (PayJsBridge) shadowOf((WebView) view(web, "vxinyou_webview")).getJavascriptInterface("java");

        // paystate 3 with autoclose 0 reports 2002 and keeps the page open. paystate 2 with
        // autoclose 1 reports 2000 with the trade number and closes the page.
        bridge.onCallBack("{\"paystate\":3,\"autoclose\":0,\"trade_no\":\"W1\"}");
        waitFor(() -> game.pay != null);
        assertEquals(2002, game.pay.getStatusCode());
        assertFalse(web.isFinishing());
        bridge.onCallBack("{\"paystate\":2,\"autoclose\":1,\"trade_no\":\"W1\"}");
        waitFor(() -> game.pay.getStatusCode() == 2000);
        assertEquals("W1", game.pay.getTradeNo());
        assertTrue(web.isFinishing());

        // A second page built from the same intent is closed with the back icon before any
        // callback. It reports 2002 and finishes.
        game.pay = null;
        WebPayActivity closed = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
        view(closed, "vxinyou_back_iv").performClick();
        assertEquals(2002, game.pay.getStatusCode());
        assertTrue(closed.isFinishing());
    }
}
