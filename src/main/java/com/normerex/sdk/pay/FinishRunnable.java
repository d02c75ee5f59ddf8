/*
 * Runnable that finishes the web pay activity whenever it is run.
 */
package com.normerex.sdk.pay;

final class FinishRunnable implements Runnable {

	final WebPayActivity activity;

	FinishRunnable(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
