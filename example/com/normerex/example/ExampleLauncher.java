/*
 * Builds GameActivity through its lifecycle under Robolectric, with an SdkServers object set up
 * for the game's app id and client secret and allowing the visitor platform. It then drives the
 * main looper until the latest dialog is a LoginDialog or 20 seconds pass. Finally it prints the
 * game's log text and, if the dialog is showing, every visible text in it, before stopping the
 * servers.
 */
package com.normerex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normerex.sdk.account.LoginDialog;
import com.normerex.stub.SdkServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Android's part for the example: under Robolectric it starts the servers' stand-in, creates the
 * game activity, runs the main looper until the SDK's login dialog is up, and prints what shows.
 * Run it with: mvn -B -q test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        SdkServers servers = new SdkServers(GameActivity.APP_ID, GameActivity.APP_CLIENT_SECRET);
        // Added before the activity is built, because onCreate calls init at once.
        servers.loginPlatforms.add("visitor");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The loop ends at whichever comes first: the login dialog becoming the latest dialog, or
        // this 20000 ms deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!(ShadowDialog.getLatestDialog() instanceof LoginDialog) && System.currentTimeMillis() < end) {
            // idle() runs the tasks already queued on the main looper. The short sleep between
            // rounds lets work on other threads post its results there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("game screen:\n" + game.log.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so it must also be showing to count
        // as open.
        if (dialog instanceof LoginDialog && dialog.isShowing()) {
            System.out.println("login dialog opened, showing:");
            print(dialog.getWindow().getDecorView());
        } else {
            System.out.println("login dialog did not open");
        }
        servers.stop();
    }

    /**
     * Walks the view tree depth first and skips an invisible view together with everything under
     * it. A TextView, which includes buttons and edit texts, prints its text, or its hint in
     * brackets when the text is empty: an empty field with hint "name" prints "EditText: [name]",
     * and a null hint prints "[null]".
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
