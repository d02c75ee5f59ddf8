/*
 * Builds and shows a progress dialog from layout, style and view resources looked up by name
 * through ResourceLookup, and dismisses such dialogs while tolerating null.
 */
package com.normerex.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public final class ProgressDialogs {

	public static Dialog showProgress(Context context, String message) {
		int style = ResourceLookup.getStyleId(context, "vxinyouProgressStyle");
		Dialog progressDialog = new Dialog(context, style);
		// Only outside touches are ignored; the back key can still cancel the dialog.
		progressDialog.setCanceledOnTouchOutside(false);
		int progressId = ResourceLookup.getLayoutId(context,
				"vxinyou_dialog_progress");
		progressDialog.setContentView(progressId);
		// A transparent window background leaves the whole look to the inflated layout.
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// A null or empty message is replaced with a fixed default text.
		if (TextUtils.isEmpty(message)) {
			message = "请稍后...";
		}
		int msg_tv_Id = ResourceLookup.getIdId(context, "vxinyou_progress_msg");
		TextView msg_tv = (TextView) progressDialog.findViewById(msg_tv_Id);
		msg_tv.setText(message);
		progressDialog.show();
		return progressDialog;
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
