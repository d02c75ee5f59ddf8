package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

/**
 * Periodic 30 s task: it tries to open storage, flushes buffered events, and starts at most one
 * upload.
 */
final class b implements Runnable
{
    private a owner;

    b(a owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        com.cocos.analytics.c.b.c("checkAndUploadLog");

        if (false == CAAgent.isInited()) {
            return;
        }

        // Tries to open again on every run, so a failed open is retried 30 s later.
        if (false == f.b()) {
            f.a();
        }

        if (false == f.b()) {
            com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
            return;
        }

        // flush pending events into database
        owner.d();

        // Nothing stored, so no upload is submitted.
        if (f.c() == 0) {
            return;
        }

        // if current upload is not complete, skip
        if (owner.upload != null && !owner.upload.isDone()) {
            return;
        }

        // upload is read and written only on the single scheduler thread, so this
        // check-then-submit cannot race with e.
        owner.upload = owner.uploadExecutor.submit(new d(owner));
    }
}
