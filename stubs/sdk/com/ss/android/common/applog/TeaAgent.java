// Stand-in for the Toutiao app-log SDK's agent (the SDK is not served by any registry): it sends
// nothing, and records the config and the resume/pause calls it is given.
package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TeaAgent {
    public static TeaConfig config;
    public static final List<String> calls = new ArrayList<String>();

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Context context) {
        calls.add("resume");
    }

    public static void onPause(Context context) {
        calls.add("pause");
    }
}
