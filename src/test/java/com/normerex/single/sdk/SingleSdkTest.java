/*
 * Tests the single-player SDK path, which works without a login access token. singleInit sets up
 * the SDK with the test app's id and secret and waits for its listener. The tests then check three
 * things: the generated account id survives repeated init and cleared prefs; a single pay goes
 * through PayActivity to /pay/api/single_order and back to the same listener; and the enter-game
 * and role-level reports carry the account id, with blank values filled in.
 */
package com.normerex.single.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.os.Handler;

import com.normerex.sdk.SdkTestCase;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.pay.PayActivity;
import com.normerex.sdk.utils.PrefsHelper;
import com.normerex.single.sdk.account.SingleAccountUtil;
import com.normerex.single.sdk.domain.SingleInitParams;
import com.normerex.single.sdk.domain.SingleOrder;
import com.normerex.single.sdk.listener.NGSingleInitListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleSdkTest extends SdkTestCase {
    /**
     * Records the init listener's callbacks in order; the pay test compares the whole list as one
     * string.
     */
    private final List<String> heard = new ArrayList<String>();

    private void singleInit() {
        SingleInitParams params = new SingleInitParams();
        params.setAppId(APP_ID);
        params.setAppClientSecret(SECRET);
        // Cleared on each init, so a test sees only the callbacks heard since its latest init.
        heard.clear();
        NGSingleSdkManager.getInstance().singleInit(game, params, new NGSingleInitListener() {
            @Override
            public void onInitSuccess() {
                heard.add("init");
            }

            @Override
            public void onPayFinish(PayResult result) {
                heard.add("pay:" + result.getStatusCode());
            }
        });
        // Init reports back asynchronously, so this polls until onInitSuccess has run.
        waitFor(() -> heard.contains("init"));
    }

    @Test
    public void singleInitKeepsOneAccountIdEvenWhenAppDataIsCleared() {
        singleInit();
        String id = SingleAccountUtil.getAccountId(game);
        // 36 characters matches the hyphenated string form of a UUID.
        assertEquals(36, id.length());
        singleInit();
        assertEquals(id, SingleAccountUtil.getAccountId(game));
        // Clearing this prefs file must not change the id, so the id has to be kept somewhere else
        // as well.
        PrefsHelper.clearPrefs(game, "P_F_N_SINGLE_ACCOUNT");
        singleInit();
        assertEquals(id, SingleAccountUtil.getAccountId(game));
    }

    @Test
    public void singlePayCreatesASingleOrderAndReportsToTheSingleListener() throws Exception {
        singleInit();
        // SdkServers answers the single pay config with this platform list.
        servers.payPlatform = "alipay,weixin";
        SingleOrder order = new SingleOrder();
        order.setOrderNo("S7");
        order.setOrderName("gold");
        order.setOrderMoney("12");
        order.setRoleLevel("2");
        NGSingleSdkManager.getInstance().singlePay(game, order);
        // singlePay starts PayActivity off the test thread; Robolectric only records the intent,
        // so the test builds the activity from it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        view(pay, "vxinyou_weixin_btn").performClick();
        waitFor(() -> servers.orders.size() == 1);
        Map<String, String> sent = servers.orders.values().iterator().next();
        assertEquals("S7", sent.get("order_no"));
        // No access token is sent, and SdkServers accepts /pay/api/single_order without one.
        assertFalse(sent.containsKey("access_token"));

        // payHandler is private, so reflection fetches it to feed a pay result message straight
        // in, with no real payment.
        Field field = PayActivity.class.getDeclaredField("payHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(pay);
        handler.handleMessage(Message.obtain(handler, 9001, "resultStatus={9000}"));
        // The init callback and exactly one pay callback with status 2000 were heard, in that
        // order.
        assertEquals("[init, pay:2000]", heard.toString());
    }

    @Test
    public void singleReportsSendTheAccountIdAndFillBlanks() {
        singleInit();
        // Running the services that init started first puts init's own report at index 0, so the
        // two reports below land at 1 and 2.
        runStartedServices();
        // A null server id is sent as an empty string, as asserted below.
        NGSingleSdkManager.getInstance().singleUploadEnterGameLog(game, null, "r1");
        // An empty role level is sent as 0.
        NGSingleSdkManager.getInstance().singleUploadRoleLevelLog(game, "s1", "", "r1");
        runStartedServices();
        String id = SingleAccountUtil.getAccountId(game);
        Map<String, String> login = servers.adReports.get(1);
        assertEquals("login", login.get("do"));
        assertEquals(id, login.get("user_name"));
        assertEquals("vxinyou_single", login.get("platform"));
        assertEquals("", login.get("server_id"));
        Map<String, String> level = servers.adReports.get(2);
        assertEquals("0", level.get("level"));
        assertEquals("s1", level.get("server_id"));
    }
}
