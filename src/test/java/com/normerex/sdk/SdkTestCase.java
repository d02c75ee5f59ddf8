/*
 * Base for the SDK's Robolectric tests. Before each test it builds SdkServers with the test app id
 * and secret, sets the WeChat ids, sets SdkConfig.isNgSdk, creates a Game activity and stores the
 * partner, channel and ad marks in its default preferences. After each test it flushes the
 * analytics and track managers and stops the servers. Subclasses start the SDK with init or
 * signIn, which block through waitFor until Game's listener records the outcome. They then work
 * its screens with waitForDialog, type, click, view, floatingView and promptText.
 */
package com.normerex.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.InitParams;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.floating.FloatingView;
import com.normerex.sdk.manager.AnalyticsManager;
import com.normerex.sdk.manager.TrackManager;
import com.normerex.sdk.utils.ResourceLookup;
import com.normerex.stub.SdkServers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the servers' stand-in for each test and gives a game activity whose listener records
 * what the SDK hands back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * The same app id and secret go to SdkServers and to InitParams, so the server accepts the
     * SDK's signed requests only while the two match.
     */
    public static final String APP_ID = "20001";
    public static final String SECRET = "test-client-secret";

    /**
     * Rebuilt before every test, so each test's recorded requests start empty.
     */
    protected SdkServers servers;
    protected Game game;

    /**
     * Records each listener callback in order as a string, for example "init", "signIn:" plus the
     * state code, or "pay:" plus the status code. It also keeps the latest sign-in and pay results
     * so tests can inspect them.
     */
    public static class Game extends Activity implements NGInitListener {
        public final List<String> events = new ArrayList<String>();
        public SignInResult signIn;
        public PayResult pay;

        @Override
        public void onInitSuccess() {
            events.add("init");
        }

        @Override
        public void onSignInSuccess(SignInResult result) {
            signIn = result;
            events.add("signIn:" + result.getStateCode());
        }

        @Override
        public void onSignOutSuccess() {
            events.add("signOut");
        }

        @Override
        public void onPayFinish(PayResult result) {
            pay = result;
            events.add("pay:" + result.getStatusCode());
        }
    }

    @Before
    public void startServers() throws Exception {
        // CrashHandler ends the process when no handler was there before it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        // The servers are created before the activity, so they are ready for any request the SDK
        // makes.
        servers = new SdkServers(APP_ID, SECRET);
        servers.wxAppId = "wx-test";
        servers.wxAppSecret = "wx-secret";
        SdkConfig.isNgSdk = true;
        // setup takes the activity through create, start and resume, so it can host dialogs and
        // windows.
        game = Robolectric.buildActivity(Game.class).setup().get();
        // commit writes the marks synchronously, so they are present before any SDK call in the
        // test reads them.
        PreferenceManager.getDefaultSharedPreferences(game).edit()
                .putString("vxinyou_partner_mark", "p1").putString("vxinyou_channel_mark", "c1")
                .putString("vxinyou_ad_id", "ad1").commit();
    }

    @After
    public void stopServers() {
        // the window trackers are process-wide: leave none of this test's windows to the next
        AnalyticsManager.getInstance().report();
        TrackManager.getInstance().submit();
        // The servers are stopped only after both managers have submitted.
        servers.stop();
    }

    /** NGSdkManager.init from the game activity, run until the listener hears of it. */
    protected void init() {
        // The ids and secrets repeat those given to the servers in startServers.
        InitParams params = new InitParams();
        params.setAppId(APP_ID);
        params.setAppClientSecret(SECRET);
        params.setWxAppId("wx-test");
        params.setWxAppSecret("wx-secret");
        NGSdkManager.getInstance().init(game, params, game);
        // Init completes asynchronously. waitFor keeps the main looper running until the "init"
        // event appears, failing after 15 seconds.
        waitFor(() -> game.events.contains("init"));
    }

    /** Init, then sign-in through a stored account token that the server checks. */
    protected void signIn() {
        init();
        // Creates the account on the servers and takes a token for it, so the server can check
        // that token during sign-in.
        String token = servers.token(servers.addAccount("player01", "abcd1234"));
        AccountStore.saveAccountInfo(game, new AccountInfo("", token, "", "", System.currentTimeMillis(), "normal", false));
        AccountStore.saveCredentials(game, "player01", "abcd1234");
        NGSdkManager.getInstance().signIn(game);
        // Waits for onSignInSuccess, which sets game.signIn.
        waitFor(() -> game.signIn != null);
    }

    /** Runs the services that the SDK started, one intent after another, as the system would. */
    protected void runStartedServices() {
        try {
            Intent intent;
            // getNextStartedService removes each intent as it returns it, so every intent is
            // handled once. Because the queue is polled again each time, services started while
            // handling an earlier one are run too.
            while ((intent = shadowOf(game).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends IntentService> type = (Class<? extends IntentService>)
                        Class.forName(intent.getComponent().getClassName());
                IntentService service = Robolectric.buildService(type, intent).create().get();
                // onHandleIntent is protected, so it is called through reflection. It then runs
                // directly on the test thread instead of the service's worker thread.
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            }
        } catch (Exception e) {
            // Any reflection or service failure is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while background tasks do their work. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is 15 seconds from the first check.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs the tasks posted to the main looper, such as AsyncTask results, so
                // background work can hand its outcome back before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Sleeping 10 ms gives background threads time to progress between checks.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition or the sleep fails the test at once.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T waitForDialog(Class<T> type) {
        // The latest dialog must be of the requested type and still showing; a dismissed dialog of
        // that type does not count.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    public static View view(Dialog dialog, String name) {
        // Resolves the id by its resource name through ResourceLookup, so tests refer to views by
        // names such as "vxinyou_error_msg_tv".
        return dialog.findViewById(ResourceLookup.getIdId(dialog.getContext(), name));
    }

    public static View view(Activity activity, String name) {
        return activity.findViewById(ResourceLookup.getIdId(activity, name));
    }

    public static void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    public static void click(Dialog dialog, String name) {
        // performClick runs the view's click listener synchronously on the calling thread.
        view(dialog, name).performClick();
    }

    /** The game's floating window, or null when none is attached. */
    protected FloatingView floatingView() {
        // The window manager's shadow lists every view added as a window, which is where a
        // floating window would appear.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if (v instanceof FloatingView) {
                return (FloatingView) v;
            }
        }
        return null;
    }

    /** The text of the prompt dialog that is up. */
    public static String promptText() {
        // This expects a dialog to be up; if none was ever shown, the null dialog throws.
        Dialog prompt = ShadowDialog.getLatestDialog();
        Context context = prompt.getContext();
        TextView message = prompt.findViewById(ResourceLookup.getIdId(context, "vxinyou_error_msg_tv"));
        // A dialog without the message view yields "".
        return message == null ? "" : message.getText().toString().trim();
    }
}
