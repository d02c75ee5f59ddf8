/*
 * Opens W_WebCenterActivity for each key_type and checks its title and the URL its WebView loaded.
 * It then drives the JavaScript bridge registered as "java" and the WebViewClient's link handling.
 * Bridge callbacks are shown writing into AccountStore and signing out, and only links on the
 * page's own host load in the same view. The last case follows the register dialog's protocol icon
 * to W_ProtocolActivity.
 */
package com.normerex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.normerex.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WebPageTest extends SdkTestCase {

    /**
     * Each call builds a new activity with only key_type in the intent and runs it through setup,
     * so the page is created and resumed.
     */
    private W_WebCenterActivity open(int type) {
        Intent intent = new Intent(game, W_WebCenterActivity.class).putExtra("key_type", type);
        return Robolectric.buildActivity(W_WebCenterActivity.class, intent).setup().get();
    }

    private static String url(W_WebCenterActivity page) {
        return shadowOf((WebView) view(page, "vxinyou_webview")).getLastLoadedUrl();
    }

    @Test
    public void eachPageTypeHasItsTitleAndAddress() {
        signIn();
        // Index type - 1 maps key_type 1 to 5 onto these arrays. Each URL is matched as a
        // substring, so the second one only requires a token parameter to be present.
        String[] titles = {"找回密码", "个人中心", "礼包", "游戏论坛", "游戏客服"};
        String[] urls = {"/service/pwd_wap", "/login/mobile_index?token=", "/game_id/" + APP_ID + "/type/gift",
                "/game_id/" + APP_ID + "/type/bbs", "/Helper/service/game_id/" + APP_ID};
        for (int type = 1; type <= 5; type++) {
            W_WebCenterActivity page = open(type);
            assertEquals(titles[type - 1], ((TextView) view(page, "vxinyou_title_tv")).getText().toString());
            assertTrue(url(page), url(page).contains(urls[type - 1]));
        }
        // Type 9 is outside 1 to 5, so the page shows the type error toast and finishes itself.
        W_WebCenterActivity wrong = open(9);
        assertEquals("Web类型错误", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.isFinishing());

        W_WebCenterActivity page = open(1);
        // On a valid page the back icon finishes the activity.
        view(page, "vxinyou_back_iv").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageCallbacksSaveTheBindAndSignOut() {
        signIn();
        W_WebCenterActivity page = open(2);
        WebCallbackBridge bridge = (WebCallbackBridge) shadowOf((WebView) view(page, "vxinyou_webview"))
                .getJavascriptInterface("java");
        // A bind callback with bind_mobile 1 marks the stored account bound. success false gives
        // the error toast, and a logout callback signs out and wipes the stored token. Each result
        // is awaited rather than asserted at once.
        assertFalse(AccountStore.loadAccountInfo(game).isBound());
        bridge.onUserCallBack("{\"success\":true,\"type\":\"bind\",\"data\":{\"bind_mobile\":1,\"bind_email\":0}}");
        waitFor(() -> AccountStore.loadAccountInfo(game).isBound());
        bridge.onUserCallBack("{\"success\":false}");
        waitFor(() -> "JS回调出错".equals(ShadowToast.getTextOfLatestToast()));
        bridge.onUserCallBack("{\"success\":true,\"type\":\"logout\"}");
        waitFor(() -> game.events.contains("signOut"));
        assertEquals("", AccountStore.loadAccountInfo(game).getAccessToken());
    }

    @Test
    public void onlyLinksOnThePagesOwnHostStayInTheBridgedView() {
        signIn();
        W_WebCenterActivity page = open(4);
        WebView web = (WebView) view(page, "vxinyou_webview");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both links are consumed (true is returned). The same-host link loads in the WebView,
        // while the other host leaves the last URL unchanged and goes out as an ACTION_VIEW intent
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://my.gameportal.example/bbs/thread/7"));
        assertEquals("https://my.gameportal.example/bbs/thread/7", url(page));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        assertEquals("https://my.gameportal.example/bbs/thread/7", url(page));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/", outside.getDataString());
    }

    @Test
    public void protocolLinkOpensTheProtocolPage() {
        init();
        RegisterDialog.showRegisterDialog(game);
        RegisterDialog register = waitForDialog(RegisterDialog.class);
        click(register, "vxinyou_protocol_iv");
        // The protocol icon starts an activity on the game. That intent is built into
        // W_ProtocolActivity to check its title and its fixed URL.
        Intent started = shadowOf(game).getNextStartedActivity();
        W_ProtocolActivity page = Robolectric.buildActivity(W_ProtocolActivity.class, started).setup().get();
        assertEquals("蓝海用户协议", ((TextView) view(page, "vxinyou_title_tv")).getText().toString());
        assertEquals("https://my.gameportal.example/protocol/user",
                shadowOf((WebView) view(page, "vxinyou_webview")).getLastLoadedUrl());
    }
}
