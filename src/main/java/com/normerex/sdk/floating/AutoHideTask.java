package com.normerex.sdk.floating;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the timer thread for each period and posts MSG_FADE for the UI thread to apply.
 */
final class AutoHideTask extends TimerTask {

	final FloatingView floatingView;
	
	AutoHideTask(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void run() {
		Message handlerMsg = floatingView.handler.obtainMessage();
		handlerMsg.what = FloatingView.MSG_FADE;
		floatingView.handler.sendMessage(handlerMsg);
	}
}
