package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

/**
 * Same steps as b, run once for each event passed to a(event), so new events are flushed without
 * waiting for the 30 s tick.
 */
final class e implements Runnable
{
    private a a_4;

    e(a owner) {
        a_4 = owner;
    }

    @Override
    public final void run() {
        com.cocos.analytics.c.b.c("checkAndUploadLog");

        if (false == CAAgent.isInited()) {
            return;
        }

        if (false == f.b()) {
            f.a();
        }

        if (false == f.b()) {
            com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
            return;
        }

        // flush pending events into database
        a_4.d();

        if (f.c() == 0) {
            return;
        }

        // if current upload is not complete, skip
        if (a_4.c != null && !a_4.c.isDone()) {
            return;
        }

        // On the single scheduler thread, like b, so the isDone check and this assignment do not
        // interleave.
        a_4.c = a_4.b_3.submit(new d(a_4));
    }
}
