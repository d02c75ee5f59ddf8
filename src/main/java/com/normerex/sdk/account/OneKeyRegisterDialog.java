/*
 * Confirmation dialog for one-key guest registration. Confirm starts GuestRegisterTask, which uses
 * this dialog's context for its request and prompts. Cancel or back closes the dialog. Confirm
 * does not dismiss it, so it stays open beneath the success dialog the task opens.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.utils.ResourceLookup;

public final class OneKeyRegisterDialog extends BaseDialog implements View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;
    private ImageView backImageView;

    private OneKeyRegisterDialog(Context context) {
        super(context);
    }

    public static void openOneKeyRegisterDialog(Context context) {
        OneKeyRegisterDialog dialog = new OneKeyRegisterDialog(context);
        dialog.show();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getLayoutId(context, "vxinyou_dialog_onekey_register");
    }

    @Override
    public final void onClick(View v) {
        // Each confirm tap starts its own task. The reply is handled later on the main thread in
        // the task's onPostExecute.
        if (v.getId() == confirmButton.getId()) {
            GuestRegisterTask task = new GuestRegisterTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (v.getId() == cancelButton.getId()) {
            dismiss();
        } else if (v.getId() == backImageView.getId()) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        confirmButton = (Button) findViewByName("vxinyou_confirm_btn");
        cancelButton = (Button) findViewByName("vxinyou_cancel_btn");
        backImageView = (ImageView) findViewByName("vxinyou_back_iv");
        TextView titleTextView = (TextView) findViewByName("vxinyou_title_tv");
        titleTextView.setText("一键注册");
        // Fake bold thickens the title's glyphs through its Paint without changing the typeface.
        titleTextView.getPaint().setFakeBoldText(true);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

}
