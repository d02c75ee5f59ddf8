// Stand-in for the rest of the Cocos analytics agent, which no registry serves: the game's init
// call and the context it keeps.
package com.cocos.analytics;

import android.content.Context;

public class CAAgent {
    private static final CAAgent instance = new CAAgent();
    private static boolean inited;
    private Context context;

    public static CAAgent sharedInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public Context getContext() {
        return context;
    }
}
