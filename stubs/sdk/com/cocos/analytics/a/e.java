// Stand-in for the Cocos analytics agent's heartbeat event (the agent is not served by any
// registry).
package com.cocos.analytics.a;

import android.content.Context;

public class e extends c {
    public e(Context context) {
        super("heartbeat");
    }
}
