package com.normerex.sdk.floating;

import android.view.View;

/**
 * A tap on the logo opens or closes the menu; the end of a drag is not a tap.
 */
final class FloatViewClickListener implements View.OnClickListener {

	final FloatingView floatingView;

	FloatViewClickListener(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void onClick(View v) {
		// A drag ends with a click as well; this check keeps dropping the logo from toggling the
		// menu.
		if (floatingView.isDragging) {
			return;
		}
		// Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
		floatingView.menu.setVisibility(
				floatingView.menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
