// Stand-in for the Cocos analytics agent's log (the agent is not served by any registry).
package com.cocos.analytics.c;

import android.util.Log;

public class b {
    private static final String TAG = "CAAgent";

    public static void a(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void b(String msg) {
        Log.e(TAG, msg);
    }

    public static void c(String msg) {
        Log.d(TAG, msg);
    }
}
