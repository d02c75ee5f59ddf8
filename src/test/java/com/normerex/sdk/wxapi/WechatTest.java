/*
 * Drives the two WeChat callback activities with hand-built WeChat SDK answers, against the
 * SdkServers and test game that SdkTestCase provides. Auth answers go through WXEntryActivity: an
 * accepted code is traded for a token and signs the game in, while a code the token server refuses
 * or a denied auth ends in a toast; the screen finishes in each of these cases. Pay answers go
 * through WXPayEntryActivity and reach the game as a PayResult that carries PayActivity's static
 * trade number.
 */
package com.normerex.sdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.normerex.sdk.SdkTestCase;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.pay.PayActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WechatTest extends SdkTestCase {

    /** After init, the WeChat entry screen as it receives the auth answer. */
    private WXEntryActivity authAnswered(int errCode, String code) {
        // init runs before the activity is built, so the SDK is set up by the time onResp handles
        // the answer.
        init();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void acceptedAuthIsTradedForATokenAndSignsIn() {
        // issueWechatCode creates a WeChat account for the open id and a code that the token
        // endpoint of SdkServers accepts once.
        WXEntryActivity entry = authAnswered(BaseResp.ErrCode.ERR_OK, servers.issueWechatCode("wx-open-9"));
        // The code is traded off the test thread, so the test polls until the game hears the
        // sign-in.
        waitFor(() -> game.signIn != null);
        assertEquals(350, game.signIn.getStateCode());
        assertEquals("wx-open-9", game.signIn.getOpenId());
        assertEquals("weixin", AccountStore.loadAccountInfo(game).getPlatform());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void codeTheTokenServerRefusesDoesNotSignIn() {
        // SdkServers never issued this code, so its token endpoint answers errcode 40029 and no
        // token is obtained.
        WXEntryActivity entry = authAnswered(BaseResp.ErrCode.ERR_OK, "used-code");
        waitFor(() -> entry.isFinishing());
        assertEquals("网络超时(WXEA)", ShadowToast.getTextOfLatestToast());
        assertNull(game.signIn);
        // An empty platform shows that no account info was stored.
        assertEquals("", AccountStore.loadAccountInfo(game).getPlatform());
    }

    @Test
    public void refusedAuthTellsTheUserAndCloses() {
        // No waitFor here: the denial's toast and finish are expected to be done by the time
        // onResp returns.
        WXEntryActivity entry = authAnswered(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(game.signIn);
    }

    @Test
    public void wechatPayResultGoesToTheGameAndClosesThePayScreens() {
        init();
        PayActivity.tradeNo = "T42";
        // WeChat errCode 0 (success) is expected to arrive as status 2000, and -2 (user cancel) as
        // 2002.
        int[] codes = {0, -2};
        int[] expected = {2000, 2002};
        for (int i = 0; i < codes.length; i++) {
            // Each case builds a fresh entry screen, since each screen finishes after its answer.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            entry.onResp(resp);
            // game.pay is read right after onResp, so the result must be delivered synchronously.
            PayResult result = game.pay;
            assertEquals(expected[i], result.getStatusCode());
            assertEquals("T42", result.getTradeNo());
            assertTrue(entry.isFinishing());
        }
    }
}
