package com.normerex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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
        servers.loginPlatforms.add("visitor");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (!(ShadowDialog.getLatestDialog() instanceof LoginDialog) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("game screen:\n" + game.log.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof LoginDialog && dialog.isShowing()) {
            int titleId = game.getResources().getIdentifier("vxinyou_title_tv", "id", game.getPackageName());
            System.out.println("login dialog opened: \"" + ((TextView) dialog.findViewById(titleId)).getText() + "\"");
        } else {
            System.out.println("login dialog did not open");
        }
        servers.stop();
    }
}
