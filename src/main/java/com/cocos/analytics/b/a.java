/*
 * Buffers analytics events in memory and moves them into storage from one scheduler thread. The
 * constructor starts two fixed-delay timers. b runs every 30 s, flushes the buffer through d(),
 * and submits a d to uploadExecutor when f.c() is nonzero and no earlier upload is still running.
 * c runs every 60 s and adds a heartbeat event while heartbeatOn is set. Each added event also
 * queues an e that repeats b's steps without waiting for the timer.
 */
package com.cocos.analytics.b;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class a
{
    /**
     * Class-wide lock guarding the buffer, shared by every instance, so buffering and flushing
     * never interleave.
     */
    private static final Object bufferLock = new Object();
    private ScheduledExecutorService scheduler = null;

    ExecutorService uploadExecutor = null;

    Future upload = null;

    private JSONArray buffer = new JSONArray();

    boolean heartbeatOn = false;

    public a() {
        scheduler = Executors.newSingleThreadScheduledExecutor();

        int delay = 30;     // seconds
        // The first run comes 30 s after construction, and each later run 30 s after the previous
        // one ends, so a slow run pushes the rest back.
        scheduler.scheduleWithFixedDelay(new b(this), delay, delay, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new c(this), 60, 60, TimeUnit.SECONDS);

        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized on this instance, which is a different lock from bufferLock, so calls from d()
     * under bufferLock also take this lock.
     */
    private synchronized void a(String event, String data) {
        if (!f.b()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
            return;
        }

        // A null data string reaches f.a as a null array.
        f.a(event, a(data));
    }

    private static byte[] a(String str) {
        byte[] bytes = null;
        if (str != null) {
            try {
                bytes = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException encodingException) {
            }
        }
        return bytes;
    }

    final void d() {
        if (null == buffer) {
            return;
        }

        synchronized (bufferLock) {
            for (int i=0; i < buffer.length(); i++) {
                try {
                    // Entries are written in buffer order, and a JSONException on one is logged
                    // while the loop goes on with the next.
                    a("userEvent", buffer.get(i).toString());
                }
                catch (JSONException e) {
                    com.cocos.analytics.c.b.a(e);
                }
            }
            // The new array is swapped in while bufferLock is still held, so any event added
            // concurrently lands either in the written batch or in the new array.
            buffer = new JSONArray();
        }
    }

    public final void a() {
        com.cocos.analytics.c.b.c("destroy...");

        d();
    }

    public final void a(com.cocos.analytics.a.c event) {
        if (null == buffer) {
            return;
        }

        synchronized (bufferLock) {
            buffer.put(event.b());
            scheduler.execute(new e(this));
        }

    }

    public final void b() {
        this.heartbeatOn = false;
    }

    public final void c() {
        this.heartbeatOn = true;
    }
}
