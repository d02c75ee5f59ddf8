/*
 * Single-step registration dialog that collects a username, a password and a repeated password. It
 * validates them locally and submits them through RegisterTask. The protocol icon opens the user
 * agreement page and the back icon dismisses the dialog. The dialog stays open while the request
 * runs.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.utils.ResourceLookup;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.utils.ValidateUtil;

public final class RegisterDialog extends BaseDialog implements View.OnClickListener {
    private RegisterDialog(Context context) {
        super(context);
    }

    public static void showRegisterDialog(Context context) {
        new RegisterDialog(context).show();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getLayoutId(context, "vxinyou_dialog_register");
    }

    private EditText usernameEt;
    private EditText passwordEt;
    private EditText repasswordEt;
    private CheckBox protocolCb;
    private ImageView protocolIv;
    private Button registerBtn;
    private ImageView backIv;

    /**
     * Package-private so RegisterTask can read them after onClick has filled them.
     */
    String username;
    String password;
    private String repassword;

    @Override
    public final void onClick(View view) {
        if (view.getId() == protocolIv.getId()) {
            String userProtocolUrl = ResourceLookup.getString(context, "vxinyou_user_protocol_url");
            W_ProtocolActivity.open(context, userProtocolUrl, "蓝海用户协议");
        } else if (view.getId() == registerBtn.getId()) {
            username = usernameEt.getText().toString().trim();
            password = passwordEt.getText().toString().trim();
            repassword = repasswordEt.getText().toString().trim();
            // Checks stop at the first failure: emptiness, then username format, then the format
            // of both entries, then equality, then the agreement checkbox.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
                if (!ValidateUtil.isValidAccount(username)) {
                    ToastUtil.centerL("账号不合法\n账号为4-50位字母或数字的组合", context);
                } else if (!ValidateUtil.isValidPassword(password) || !ValidateUtil.isValidPassword(repassword)) {
                    ToastUtil.centerL("密码不合法\n密码至少8位且必须是字母和数字组合", context);
                } else if (!password.equals(repassword)) {
                    ToastUtil.def("两次输入的密码不一致", context);
                } else if (!protocolCb.isChecked()) {
                    ToastUtil.def(ResourceLookup.getString(context, "vxinyou_user_protocol_tips"), context);
                } else {
                    // Reached only when every check passed; the task reads username and password
                    // back from this dialog.
                    new RegisterTask(RegisterDialog.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                ToastUtil.def("账号或密码不能为空", context);
            }
        } else if (view.getId() == backIv.getId()) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        usernameEt = (EditText) findViewByName("vxinyou_username_et");
        passwordEt = (EditText) findViewByName("vxinyou_password_et");
        repasswordEt = (EditText) findViewByName("vxinyou_repassword_et");
        protocolCb = (CheckBox) findViewByName("vxinyou_protocol_cb");
        protocolIv = (ImageView) findViewByName("vxinyou_protocol_iv");
        registerBtn = (Button) findViewByName("vxinyou_register_btn");
        backIv = (ImageView) findViewByName("vxinyou_back_iv");

        TextView titleTv = (TextView) findViewByName("vxinyou_title_tv");
        titleTv.setText("用户注册");
        titleTv.getPaint().setFakeBoldText(true);

        // Only these three views get listeners, matching the three branches of onClick.
        protocolIv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }
}
