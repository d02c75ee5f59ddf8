/*
 * Builds a screen in code with a log text view and pay and sign-out buttons, then calls
 * NGSdkManager.init with itself as the listener. Each callback appends a line to the log.
 * onInitSuccess chains into signIn, onSignInSuccess keeps the result so the pay button can attach
 * its access token, and onSignOutSuccess drops it. Resume, pause and destroy are forwarded to the
 * SDK.
 */
package com.normerex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerex.sdk.NGInitListener;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.domain.InitParams;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.domain.SignInResult;

/**
 * The game's part: it starts the SDK, signs in once init succeeds, shows what each callback hands
 * back, and offers pay and sign-out buttons.
 */
public class GameActivity extends Activity implements NGInitListener {
    /**
     * ExampleLauncher hands these same two values to SdkServers, so both sides must keep them
     * equal.
     */
    public static final String APP_ID = "10001";
    public static final String APP_CLIENT_SECRET = "example-client-secret";

    /**
     * Package-private so ExampleLauncher can read the text shown.
     */
    TextView log;
    /**
     * Null until a sign-in succeeds and again after sign-out. The pay button reads it on each tap.
     */
    SignInResult signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        log = new TextView(this);
        Button pay = new Button(this);
        pay.setText("Pay 6 yuan");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order order = new Order();
                // The clock makes each tap's order number distinct, unless two taps land in the
                // same millisecond.
                order.setOrderNo("game-" + System.currentTimeMillis());
                order.setOrderName("60 gems");
                // Must parse as a float: PayActivity runs Float.parseFloat on it after the order
                // is created.
                order.setOrderMoney("6");
                order.setNotifyUrl("https://game.example/notify");
                order.setRoleLevel("1");
                order.setRoleName("hero");
                order.setServerId("1");
                order.setServerName("S1");
                // Without a sign-in, the order goes out with no access token.
                if (signedIn != null) {
                    order.setAccessToken(signedIn.getAccessToken());
                }
                NGSdkManager.getInstance().pay(GameActivity.this, order);
            }
        });
        Button signOut = new Button(this);
        signOut.setText("Sign out");
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NGSdkManager.getInstance().signOut(GameActivity.this);
            }
        });
        root.addView(log);
        root.addView(pay);
        root.addView(signOut);
        // The view is set before init so that log exists before any callback calls show.
        setContentView(root);

        InitParams params = new InitParams();
        params.setAppId(APP_ID);
        params.setAppClientSecret(APP_CLIENT_SECRET);
        // init comes last, after the UI is ready; this activity receives every callback.
        NGSdkManager.getInstance().init(this, params, this);
    }

    private void show(String line) {
        log.append(line + "\n");
    }

    @Override
    public void onInitSuccess() {
        show("init succeeded");
        // Calling signIn from here means it only runs after init has succeeded.
        NGSdkManager.getInstance().signIn(this);
    }

    @Override
    public void onSignInSuccess(SignInResult result) {
        // Stored before the line is shown, so a pay tap made afterwards carries this token.
        signedIn = result;
        show("signed in: code " + result.getStateCode() + ", " + result.getMsg() + ", token "
                + result.getAccessToken());
    }

    @Override
    public void onSignOutSuccess() {
        // Cleared so later orders go without the old token.
        signedIn = null;
        show("signed out");
    }

    @Override
    public void onPayFinish(PayResult result) {
        show("pay finished: " + result.getStatusCode() + " " + result.getStatusMsg() + ", trade "
                + result.getTradeNo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NGSdkManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NGSdkManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NGSdkManager.getInstance().onDestory(this);
    }
}
