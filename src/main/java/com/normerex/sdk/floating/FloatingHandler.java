/*
 * Runs on the looper of the thread that built the FloatingView and applies the two message codes
 * posted by it and its timer tasks, reading and writing the view's package fields directly.
 */
package com.normerex.sdk.floating;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.normerex.sdk.utils.ResourceLookup;

final class FloatingHandler extends Handler {

	FloatingHandler(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	final FloatingView floatingView;

	@Override
	public final void handleMessage(Message msg) {
		// Fade: acts once per arming, then clears autoHideEnabled. It switches to the edge icon,
		// sets alpha 0.7 and closes the menu. MSG_STOP_LOADING stops the spinner.
		if (msg.what == FloatingView.MSG_FADE) {
			if (floatingView.autoHideEnabled) {
				floatingView.autoHideEnabled = false;
				if (floatingView.isOnRight) {
					floatingView.logoImage
							.setImageResource(ResourceLookup.getDrawableId(
                                    floatingView.context,
                                    "vxinyou_icon_float_logo_right"));
				} else {
					floatingView.logoImage
							.setImageResource(ResourceLookup.getDrawableId(
                                    floatingView.context,
                                    "vxinyou_icon_float_logo_left"));
				}
				// The alpha lives in the window params, so updateViewLayout is needed for it to
				// take effect.
				floatingView.layoutParams.alpha = 0.7f;
				floatingView.windowManager.updateViewLayout(floatingView,
                        floatingView.layoutParams);
				// Re-applies the side's gravity and margins for the edge icon.
				floatingView.updateLayoutForSide(floatingView.isOnRight);
				floatingView.menu.setVisibility(View.GONE);
			}
		} else if (msg.what == FloatingView.MSG_STOP_LOADING) {
			// Stops the rotation started by the first FloatingView.show before hiding the spinner.
			floatingView.loadingImage.clearAnimation();
			floatingView.loadingImage.setVisibility(View.GONE);
			floatingView.isFirstShow = false;
		}
		super.handleMessage(msg);
	}
}
