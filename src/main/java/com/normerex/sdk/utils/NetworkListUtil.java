/*
 * Describes every network the connectivity service knows, connected or not, as a list of type and
 * state strings.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public final class NetworkListUtil {

    /**
     * One "type:state" entry for each network the system knows, e.g. "WIFI:CONNECTED".
     */
    public static List<String> getNetworkList(Context context) {
        List<String> list = new ArrayList<String>();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the result is an empty list, never null.
        if (cm != null) {
            for (NetworkInfo info : cm.getAllNetworkInfo()) {
                // Each entry joins the type name and the state enum, for example
                // "MOBILE:DISCONNECTED".
                list.add(info.getTypeName() + ":" + info.getState());
            }
        }
        return list;
    }
}
