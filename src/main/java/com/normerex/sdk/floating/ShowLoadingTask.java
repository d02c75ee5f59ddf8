package com.normerex.sdk.floating;

import java.util.TimerTask;

/**
 * Runs on the timer thread, so it only posts MSG_STOP_LOADING to the handler.
 */
final class ShowLoadingTask extends TimerTask {
	
	ShowLoadingTask(FloatingView floatingView) {
		this.floatingView = floatingView;
	}
	
	final FloatingView floatingView;

	@Override
	public final void run() {
		floatingView.handler.sendEmptyMessage(FloatingView.MSG_STOP_LOADING);
	}

}
