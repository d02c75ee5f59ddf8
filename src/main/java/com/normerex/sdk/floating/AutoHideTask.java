package com.normerex.sdk.floating;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the timer thread for each period and posts code 100 for the UI thread to apply.
 */
final class AutoHideTask extends TimerTask {

	final FloatingView floatingView;
	
	AutoHideTask(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void run() {
		Message handlerMsg = floatingView.handler.obtainMessage();
		handlerMsg.what = 100;
		floatingView.handler.sendMessage(handlerMsg);
	}
}
