/*
 * Shows the server-generated username and password after one-key registration and blocks every
 * other way forward until the user taps save. Save captures the window, shows the picture in a
 * temporary overlay, writes it as a JPEG under external storage and asks the media scanner to
 * index it. Three seconds later RegisterSuccessHandler closes the overlay, stores the account and
 * credentials, and completes sign-in. The account is therefore stored only after save is tapped.
 */
package com.normerex.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.ResourceLookup;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class RegisterSuccessDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The overlay created on save. The handler dismisses it, so it must exist before the delayed
     * message fires.
     */
    Dialog dialog;
    /**
     * Set only after the file is written and the scan is requested. The handler reads it to choose
     * its toast.
     */
    boolean saved;

    private TextView usernameView;
    private TextView passwordView;


    private Button saveButton;

    /**
     * These fields are package-visible so RegisterSuccessHandler can read them when it finishes
     * sign-in.
     */
    String username;
    String password;
    SignInResult signInResult;
    AccountInfo accountInfo;

    /**
     * Created together with the dialog, so it belongs to that thread's looper and the delayed
     * message runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new RegisterSuccessHandler(this);

    private RegisterSuccessDialog(Context context, String username, String password, SignInResult result, AccountInfo accountInfo) {
        super(context);
        this.username = username;
        this.password = password;
        this.signInResult = result;
        this.accountInfo = accountInfo;
    }

    public static void openRegisterSuccessDialog(Context context, String username, String password, SignInResult result, AccountInfo accountInfo) {
        new RegisterSuccessDialog(context, username, password, result, accountInfo).show();
    }

    /**
     * Returns the drawing-cache bitmap of this dialog's window root view. The cast requires
     * context to be an Activity, and fails otherwise.
     */
    private Bitmap captureScreen() {

        Activity activity = (Activity) context;

        // These sizes come from the host activity's root view and are only logged.
        int width = activity.getWindow().getDecorView().getRootView().getWidth();
        int height = activity.getWindow().getDecorView().getRootView().getHeight();

        LogUtil.log("Screen width = " + width + ", height = " + height);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // This captures the dialog's own window, not the activity beneath it.
        View view = getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getLayoutId(context, "vxinyou_dialog_onekey_register2");
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == saveButton.getId()) {
            // This first capture is the one written to file. The overlay image comes from a second
            // capture call.
            Bitmap bitmap = captureScreen();

            dialog = new Dialog(context, ResourceLookup.getStyleId(context, "vxinyouBaseDialogTheme"));

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setBackgroundColor(0x99111111);
            // Converts 20 dp to pixels by adding 0.5 and truncating. At density 2.0 that gives
            // 40.5, so 40 px. With a null context it gives -0.5, so 0.
            int pad = (int) ((context == null ? -1 : context.getResources().getDisplayMetrics().density * 20) + 0.5f);
            linearLayout.setPadding(pad, pad, pad, pad);
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(captureScreen());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            linearLayout.addView(imageView, params);
            dialog.setContentView(linearLayout);
            dialog.show();
            // Code 10 is the only message RegisterSuccessHandler acts on. It fires after 3000 ms
            // whether or not the file write below succeeds.
            handler.sendEmptyMessageDelayed(10, 3000);

            // The name is built from the app id and the current millis, for example appId 123
            // gives 123_<millis>_.JPG. The millis keep repeated saves from sharing a name.
            String path = SdkConfig.appId + "_"
                    + System.currentTimeMillis() + "_.JPG";
            try {
                String dir = "gameportal";
                // The folder sits at the root of external storage and is created when missing.
                File file = new File(Environment.getExternalStorageDirectory(), dir);
                if (!file.exists()) {
                    file.mkdir();
                }
                LogUtil.log("save screenshot dir is " + file.getAbsolutePath());
                File fileImage = new File(file, path);
                if (!fileImage.exists()) {
                    fileImage.createNewFile();
                }

                LogUtil.log("screenshot file is " + fileImage.getAbsolutePath());
                FileOutputStream out = new FileOutputStream(fileImage);
                BufferedOutputStream bos = new BufferedOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                // This broadcast asks the media scanner to index the file so it appears in the
                // gallery.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(fileImage));
                context.sendBroadcast(intent);
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can't be cancelled and the back icon is hidden, so save is the only way
        // forward.
        setCancelable(false);

        usernameView = (TextView) findViewByName("vxinyou_username_tv");
        passwordView = (TextView) findViewByName("vxinyou_password_tv");

        saveButton = (Button) findViewByName("vxinyou_save_btn");
        TextView titleTextView = (TextView) findViewByName("vxinyou_title_tv");
        titleTextView.setText("注册成功");
        titleTextView.getPaint().setFakeBoldText(true);

        usernameView.setText(username);
        passwordView.setText(password);
        findViewByName("vxinyou_back_iv").setVisibility(View.INVISIBLE);

        saveButton.setOnClickListener(this);
    }

}
