/*
 * Shows a fixed-size message dialog whose confirm button dismisses it, built from a layout, style
 * and views found by name through ResourceLookup.
 */
package com.normerex.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public final class PromptDialog {

	/**
	 * 显示错误提示框
	 */
	public static Dialog showPrompt(Context context, String message) {
		int errorDialogId = ResourceLookup.getLayoutId(context,
				"vxinyou_dialog_prompt");
		View errLayout = LayoutInflater.from(context).inflate(errorDialogId,
				null);
		Dialog errorDialog = new Dialog(context, ResourceLookup.getStyleId(context,
                "vxinyouPromptDialogStyle"));
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setContentView(errLayout);

		// Size is given in dp and scaled by screen density: at density 2.0 the window is 500 by
		// 360 pixels.
		float d = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams lp = errorDialog.getWindow().getAttributes();
		lp.height = (int) (180 * d);
		lp.width = (int) (250 * d);
		errorDialog.getWindow().setAttributes(lp);

		TextView error_msg_tv = (TextView) errLayout.findViewById(ResourceLookup
				.getIdId(context, "vxinyou_error_msg_tv"));
		Button confirm_error_btn = (Button) errLayout.findViewById(ResourceLookup.getIdId(context,
				"vxinyou_confirm_btn"));

		// String concatenation turns a null message into the text null followed by the newline.
		error_msg_tv.setText(message + "\n");

		// Outside touches do not close the dialog, so this button or the back key is the way to
		// close it.
		confirm_error_btn.setOnClickListener(new DismissClickListener(
				errorDialog));

		errorDialog.show();
		return errorDialog;
	}

}
