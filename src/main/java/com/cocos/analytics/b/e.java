/*
 * Queued by a for each buffered event, it repeats b's timed steps right away. When f.b() is false
 * it tries f.a() once, then it flushes the buffer with d(), and it submits a d upload only when
 * f.c() is nonzero and the previous upload is done.
 */
package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

final class e implements Runnable
{
    private a owner;

    e(a owner) {
        this.owner = owner;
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
        owner.d();

        if (f.c() == 0) {
            return;
        }

        // if current upload is not complete, skip
        if (owner.upload != null && !owner.upload.isDone()) {
            return;
        }

        owner.upload = owner.uploadExecutor.submit(new d(owner));
    }
}
