/*
 * Click listener for the user centre item in FloatingView's menu; it reads the view's menu and
 * context fields and passes Constant.W_TYPE_USERCENTER to W_WebCenterActivity.open.
 */
package com.normerex.sdk.floating;

import android.view.View;

import com.normerex.sdk.Constant;
import com.normerex.sdk.account.W_WebCenterActivity;

/**
 * Closes the menu, then opens the user centre page.
 */
final class UserCenterClickListener implements View.OnClickListener {

	final FloatingView floatingView;
	
	UserCenterClickListener(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void onClick(View v) {
		floatingView.menu.setVisibility(View.GONE);
		W_WebCenterActivity.open(floatingView.context, Constant.W_TYPE_USERCENTER);
	}
}
