/*
 * Click handler that calls the web pay activity's closePay, whichever view was clicked.
 */
package com.normerex.sdk.pay;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final WebPayActivity activity;

	CloseClickListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.closePay();
	}

}
