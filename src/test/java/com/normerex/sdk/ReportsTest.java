/*
 * Checks what the SDK reports to SdkServers: the one-time activation and device upload, login and
 * level reports, the server-side token check, and the crash report. Each test drives the SDK
 * through SdkTestCase's game activity. Services the SDK started are then run by
 * runStartedServices, after which the servers' recorded adReports, deviceUploads and crashReports
 * are inspected.
 */
package com.normerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.domain.VerifyRequest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReportsTest extends SdkTestCase {

    /**
     * Counts the recorded ad reports whose "do" field equals type. For example, count("active") is
     * 1 after the first init.
     */
    private long count(String type) {
        return servers.adReports.stream().filter(r -> type.equals(r.get("do"))).count();
    }

    @Test
    public void activeAndDeviceAreSentOnceThenLoginAndLevelReports() {
        // Registers a home-screen activity so the launcher package can be resolved. The device
        // upload is expected to carry that package name in device_ui.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        init();
        // The activation and device reports travel through started services, so they reach the
        // servers only after this runs.
        runStartedServices();
        assertEquals(1, count("active"));
        assertEquals(1, servers.deviceUploads.size());
        Map<String, String> device = servers.deviceUploads.get(0);
        assertEquals(APP_ID, device.get("app_id"));
        assertFalse(device.get("device_cpu_core").isEmpty());
        assertEquals("com.example.launcher", device.get("device_ui"));

        // A second init must not repeat the activation or device upload; both counts stay at 1
        // below.
        init();
        NGSdkManager.getInstance().uploadLoginLog(game, "u1", "s1", "r1", "hero");
        NGSdkManager.getInstance().uploadRoleLevelLog(game, "u1", "s1", "r1", "hero", "12");
        runStartedServices();
        assertEquals(1, count("active"));
        assertEquals(1, servers.deviceUploads.size());
        // Index 0 is the activation report from the first init, so the login report is at 1 and
        // the level report at 2.
        Map<String, String> login = servers.adReports.get(1);
        assertEquals("login", login.get("do"));
        assertEquals("u1", login.get("user_name"));
        // "ad1" is the ad mark SdkTestCase stored in the default preferences. The level report is
        // expected to omit it.
        assertEquals("ad1", login.get("adid"));
        Map<String, String> level = servers.adReports.get(2);
        assertEquals("update_level", level.get("do"));
        assertEquals("12", level.get("level"));
        assertEquals("r1", level.get("role_id"));
        assertFalse(level.containsKey("adid"));
    }

    @Test
    public void fakeSignVerifyAsksTheServerWithTheServerSecret() throws Exception {
        signIn();
        // The server secret is set only after sign-in, so only the verify step depends on it.
        servers.appServerSecret = "server-secret";
        VerifyRequest request = new VerifyRequest();
        request.setAccessToken(game.signIn.getAccessToken());
        request.setAppServerSecret("server-secret");
        JSONObject answer = new JSONObject(NGSdkManager.getInstance().fakeSignVerify(request));
        assertTrue(answer.getBoolean("success"));
        assertEquals("player01", answer.getJSONObject("data").getString("username"));
        // The same token with a wrong server secret must make the server answer success false.
        request.setAppServerSecret("guess");
        assertFalse(new JSONObject(NGSdkManager.getInstance().fakeSignVerify(request)).getBoolean("success"));
    }

    @Test
    public void crashIsReportedAndTheFloatingWindowReleased() {
        List<Throwable> passedOn = new ArrayList<>();
        // Installed before init, so the SDK's crash handler finds this one as the existing handler
        // and passes exceptions on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        signIn();
        init();
        IllegalStateException boom = new IllegalStateException("boom");
        // After init, the default handler is the SDK's own, so this call goes through it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        // The exception must be passed on exactly once, unchanged.
        assertEquals(Collections.singletonList(boom), passedOn);
        // The crash report arrives asynchronously, so the test waits for it rather than asserting
        // at once.
        waitFor(() -> servers.crashReports.size() == 1);
        assertTrue(servers.crashReports.get(0).get("data").contains("[exception]java.lang.IllegalStateException: boom"));
        // After a crash, jump login must be off and the floating window gone from the window
        // manager.
        assertFalse(AccountStore.isJumpLoginEnabled(game));
        assertEquals(null, floatingView());
    }
}
