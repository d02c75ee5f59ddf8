package com.normerex.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches a file that a download writes to and, about once a second while it grows, posts
 * message 100 with the speed as text ("123KB/s") to the handler.
 */
public final class SpeedMonitor {
    /**
     * Shared by every caller. getInstance swaps handler and file in place, which also redirects a
     * timer that is already running.
     */
    private static SpeedMonitor instance;
    private Handler handler;
    private File file;
    private Timer timer;
    private long lastLength;
    private long lastTime;

    private SpeedMonitor() {
    }

    /**
     * One monitor for the process; each call points it at the given handler and file.
     */
    public static synchronized SpeedMonitor getInstance(Context context, Handler handler, File file) {
        if (instance == null) {
            instance = new SpeedMonitor();
        }
        instance.handler = handler;
        instance.file = file;
        return instance;
    }

    public synchronized void start() {
        // Cancels any earlier timer first, so repeated starts never leave two timers ticking.
        stop();
        // The baseline is taken now, so bytes written before start never count as speed.
        lastLength = file.length();
        lastTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 1000, 1000);
    }

    /**
     * Runs on the Timer thread. It is synchronized so start and getInstance cannot change the
     * fields mid-tick.
     */
    private synchronized void tick() {
        long length = file.length();
        long now = System.currentTimeMillis();
        // Nothing is posted while the file does not grow, but the baseline still moves on.
        if (length > lastLength && now > lastTime) {
            // Bytes per ms times 1000 gives bytes/s, then /1024 gives KB/s, truncated: 512000
            // bytes in 1000 ms gives 500.
            long speed = (length - lastLength) * 1000 / (now - lastTime) / 1024;
            Message msg = handler.obtainMessage(100, speed + "KB/s");
            handler.sendMessage(msg);
        }
        lastLength = length;
        lastTime = now;
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
