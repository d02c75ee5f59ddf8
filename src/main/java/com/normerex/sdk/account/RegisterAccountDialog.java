/*
 * Second registration step for the identity flow. It receives a real name, ID number and phone
 * number from the first step, collects a username and password, and submits all five values
 * through RegisterAccountTask. The three earlier values are staged with putValue before show and
 * read back with getValue in onCreate. They then sit in package-private fields that the task
 * reads. The protocol and privacy links open web pages, and the back icon dismisses the dialog.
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

public final class RegisterAccountDialog extends BaseDialog implements View.OnClickListener {
    private RegisterAccountDialog(Context context) {
        super(context);
    }

    /**
     * The values are staged before show because onCreate, which copies them into fields, runs when
     * the dialog is first shown.
     */
    public static void showRegisterAccountDialog(Context context, String realName, String idCard, String telNum) {
        RegisterAccountDialog dialog = new RegisterAccountDialog(context);
        dialog.putValue("real_name", realName);
        dialog.putValue("id_card", idCard);
        dialog.putValue("tel_num", telNum);
        dialog.show();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getLayoutId(context, "vxinyou_dialog_register_70th_2");
    }

    private EditText usernameEt;
    private EditText passwordEt;
    private EditText repasswordEt;
    private CheckBox protocolCb;
    private TextView userProtocolTv;
    private TextView privacyPolicyTv;
    private Button registerBtn;
    private ImageView backIv;

    /**
     * Package-private so RegisterAccountTask can read them when it builds its request; username
     * and password are filled in onClick.
     */
    String realName;
    String idCard;
    String telNum;
    String username;
    String password;
    private String repassword;

    @Override
    public final void onClick(View view) {
        // Each branch compares view IDs, so every view wired in onCreate must have a distinct ID
        // for its branch to be reached.
        if (view.getId() == userProtocolTv.getId()) {
            String userProtocolUrl = ResourceLookup.getString(context, "vxinyou_user_protocol_url");
            W_ProtocolActivity.open(context, userProtocolUrl, "蓝海用户协议");
        } else if (view.getId() == privacyPolicyTv.getId()) {
            String policyUrl = ResourceLookup.getString(context, "vxinyou_privacy_policy_url");
            W_ProtocolActivity.open(context, policyUrl, "隐私政策");
        } else if (view.getId() == registerBtn.getId()) {
            username = usernameEt.getText().toString().trim();
            password = passwordEt.getText().toString().trim();
            repassword = repasswordEt.getText().toString().trim();
            // Validation order: all three fields non-empty, then username format, then the format
            // of both passwords, then equality, then the protocol checkbox. The first failure
            // shows a toast and stops.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
                if (!ValidateUtil.isValidAccount(username)) {
                    ToastUtil.centerL("账号不合法\n账号为4-50位字母或数字的组合", context);
                } else if (!ValidateUtil.isValidPassword(password) || !ValidateUtil.isValidPassword(repassword)) {
                    ToastUtil.centerL("密码不合法\n密码至少8位且必须是字母和数字组合", context);
                } else if (!password.equals(repassword)) {
                    ToastUtil.def("两次输入的密码不一致", context);
                } else if (!protocolCb.isChecked()) {
                    ToastUtil.def(ResourceLookup.getString(context, "vxinyou_user_protocol_tips_70th"), context);
                } else {
                    // Reached only when every check above passed; the dialog stays open while the
                    // request runs.
                    new RegisterAccountTask(RegisterAccountDialog.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                ToastUtil.def("用户名或密码不能为空", context);
            }
        } else if (view.getId() == backIv.getId()) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copied out of the values staged by showRegisterAccountDialog, before any view is looked
        // up.
        realName = getValue("real_name");
        idCard = getValue("id_card");
        telNum = getValue("tel_num");
        usernameEt = (EditText) findViewByName("vxinyou_username_et");
        passwordEt = (EditText) findViewByName("vxinyou_password_et");
        repasswordEt = (EditText) findViewByName("vxinyou_repassword_et");
        protocolCb = (CheckBox) findViewByName("vxinyou_protocol_cb");
        userProtocolTv = (TextView) findViewByName("vxinyou_user_protocol_tv");
        privacyPolicyTv = (TextView) findViewByName("vxinyou_privacy_policy_tv");
        registerBtn = (Button) findViewByName("vxinyou_register_btn");
        backIv = (ImageView) findViewByName("vxinyou_back_iv");

        TextView titleTv = (TextView) findViewByName("vxinyou_title_tv");
        titleTv.setText("用户注册");
        titleTv.getPaint().setFakeBoldText(true);

        // Only these four views get listeners, matching the four branches of onClick.
        userProtocolTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }
}
