// Stand-in for the Toutiao app-log SDK's event calls (the SDK is not served by any registry): it
// sends nothing, and records each event it is given as one line.
package com.ss.android.common.lib;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {
    public static final List<String> events = new ArrayList<String>();

    public static void setRegister(String method, boolean success) {
        events.add("register:" + method + ":" + success);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean success, int amount) {
        events.add("purchase:" + name + ":" + id + ":" + num + ":" + channel + ":" + currency
                + ":" + success + ":" + amount);
    }
}
