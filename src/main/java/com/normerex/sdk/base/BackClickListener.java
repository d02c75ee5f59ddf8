package com.normerex.sdk.base;

import android.view.View;

/**
 * The back image of a web page closes the page.
 */
final class BackClickListener implements View.OnClickListener {

	final BaseWebActivity activity;

	BackClickListener(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only closes the page; nothing is reported to the game here.
		activity.finish();
	}
}
