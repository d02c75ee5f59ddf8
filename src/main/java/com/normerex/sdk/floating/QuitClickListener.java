/*
 * On tap, hides the floating view's menu, then asks NGSdkManager to sign out using that view's
 * context.
 */
package com.normerex.sdk.floating;

import android.app.Activity;
import android.view.View;

import com.normerex.sdk.NGSdkManager;

/**
 * Closes the menu, then signs out.
 */
final class QuitClickListener implements View.OnClickListener {

	final FloatingView floatingView;

	QuitClickListener(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void onClick(View v) {
		floatingView.menu.setVisibility(View.GONE);
		// The cast requires the floating view to have been built with an Activity context; any
		// other context throws ClassCastException here.
		NGSdkManager.getInstance().signOut((Activity) floatingView.context);
	}
}
