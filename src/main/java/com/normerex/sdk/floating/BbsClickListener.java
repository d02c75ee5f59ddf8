/*
 * Click listener for the forum item in FloatingView's menu; FloatingView's constructor attaches it
 * and hides the item when SdkConfig.showBBS is false.
 */
package com.normerex.sdk.floating;

import android.view.View;

import com.normerex.sdk.Constant;
import com.normerex.sdk.account.W_WebCenterActivity;

/**
 * Closes the menu, then opens the forum page.
 */
final class BbsClickListener implements View.OnClickListener {

	final FloatingView floatingView;
	
	BbsClickListener(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void onClick(View v) {
		floatingView.menu.setVisibility(View.GONE);
		W_WebCenterActivity.open(floatingView.context, Constant.W_TYPE_BBS);
	}
}
