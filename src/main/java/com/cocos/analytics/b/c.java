/*
 * Runs on a's scheduler thread. On each tick with heartbeatOn set, it builds a
 * com.cocos.analytics.a.e from the shared agent's context and buffers it through a's event method.
 */
package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

/**
 * Every 60 s, adds a heartbeat event while heartbeatOn is set.
 */
final class c implements Runnable
{
    private a owner;

    c(a owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.heartbeatOn) {
            com.cocos.analytics.c.b.c("send heartbeat event");
            Context ctx = CAAgent.sharedInstance().getContext();
            if (null != ctx) {
                owner.a(new com.cocos.analytics.a.e(ctx));
            }
        }
    }
}
