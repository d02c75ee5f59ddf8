package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

/**
 * Every 60 s, adds a heartbeat event while f_3 is set.
 */
final class c implements Runnable
{
    private a a_4;

    c(a owner) {
        a_4 = owner;
    }

    @Override
    public final void run() {
        if (a_4.f_3) {
            com.cocos.analytics.c.b.c("send heartbeat event");
            Context ctx = CAAgent.sharedInstance().getContext();
            // Without a context no heartbeat is sent for this tick; the next tick tries again.
            if (null != ctx) {
                a_4.a(new com.cocos.analytics.a.e(ctx));
            }
        }
    }
}
