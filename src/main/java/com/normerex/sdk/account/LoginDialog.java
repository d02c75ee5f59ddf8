/*
 * Shows the account login dialog. It validates the typed username and password, then starts
 * LoginTask, which reads them back from this dialog's package-visible fields. Other taps go to
 * registration, WeChat authorisation, one-key guest registration or the password recovery web
 * page. Which optional login entries appear depends on the login_platform string given to
 * openLoginDialog. The inputs are prefilled from credentials AccountStore saved after an earlier
 * success.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.utils.AppInfo;
import com.normerex.sdk.utils.ResourceLookup;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.utils.ValidateUtil;
import com.normerex.sdk.view.EditTextWithClear;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class LoginDialog extends BaseDialog implements View.OnClickListener {

    private EditTextWithClear usernameInput;
    private EditTextWithClear passwordInput;

    private Button loginButton;
    private Button registerButton;
    private View weixinLoginItem;
    private View visitorLoginItem;
    private View findPasswordItem;

    private TextView separatorView1;
    private TextView separatorView3;

    private String loginPlatform;
    private String registerPage;

    /**
     * Assigned on each login tap just before LoginTask starts. The task reads these fields both in
     * the background and after the reply, so they must be set before it runs.
     */
    String username;
    String password;

    private LoginDialog(Context context) {
        super(context);
    }

    /**
     * onCreate reads these values back with getValue, so they must be put before show is called.
     */
    public static void openLoginDialog(Context context, String loginPlatform, String registerPage) {
        LoginDialog loginDialog = new LoginDialog(context);
        loginDialog.putValue("login_platform", loginPlatform);
        loginDialog.putValue("register_page", registerPage);
        loginDialog.show();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getLayoutId(context, "vxinyou_dialog_login");
    }

    /**
     * Time of the last WeChat tap in milliseconds, used only by the two-second guard.
     */
    private long lastClickTime = 0L;

    @Override
    public final void onClick(View v) {
        if (v.getId() == loginButton.getId()) {
            // Both inputs are trimmed, so a field holding only spaces counts as empty.
            username = usernameInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                ToastUtil.def("用户名不能为空", context);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.def("密码不能为空", context);
            } else {
                // The username format is checked only once both fields are non-empty. The password
                // gets no format check here.
                if (!ValidateUtil.isValidUsername(username)) {
                    ToastUtil.def("用户名不合法\n用户名为4-50位字母或数字组合", context);
                } else {
                    LoginTask loginTask = new LoginTask(this);
                    // Running on the thread-pool executor lets this task run beside other
                    // AsyncTasks instead of queuing behind them on the serial executor.
                    loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (v.getId() == registerButton.getId()) {
            // register
            if ("70th".equals(registerPage)) {
                RegisterWithIdDialog.showRegisterWithIdDialog(context);
            } else {
                RegisterDialog.showRegisterDialog(context);
            }
        } else if (v.getId() == weixinLoginItem.getId()) {
            // weixin login

            // ignore repeated clicks within two seconds
            long curClickTime = System.currentTimeMillis();
            // A tap under 2000 ms after the previous one is ignored, and lastClickTime still moves
            // forward. For taps at t, t+1500 and t+3000, only the first acts, because 3000 − 1500
            // < 2000.
            if (curClickTime - lastClickTime < 2000) {
                lastClickTime = curClickTime;
                return;
            }
            lastClickTime = curClickTime;

            // First checks that the WeChat app is installed, then that the SDK manager holds an
            // initialised API object.
            if (!AppInfo.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtil.def("未安装微信，不能使用微信登录", context);
            } else {
                if (NGSdkManager.getInstance().getWXApi() == null) {
                    ToastUtil.def("微信初始化失败", context);
                } else {
                    // Only the authorisation request is sent from here. The response is not
                    // handled in this dialog.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    NGSdkManager.getInstance().getWXApi().sendReq(req);
                }
            }
        } else if (v.getId() == visitorLoginItem.getId()) {
            // register
            OneKeyRegisterDialog.openOneKeyRegisterDialog(context);
        } else if (v.getId() == findPasswordItem.getId()) {
            W_WebCenterActivity.open(context, Constant.W_TYPE_FINDPASS);
        }

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginPlatform = getValue("login_platform");
        registerPage = getValue("register_page");

        usernameInput = (EditTextWithClear) findViewByName("vxinyou_username_et");
        passwordInput = (EditTextWithClear) findViewByName("vxinyou_password_et");
        loginButton = (Button) findViewByName("vxinyou_login_btn");
        registerButton = (Button) findViewByName("vxinyou_register_btn");
        weixinLoginItem = findViewByName("vxinyou_weixin_login_item");
        visitorLoginItem = findViewByName("vxinyou_visitor_login_item");
        findPasswordItem = findViewByName("vxinyou_findpass_item");
        separatorView1 = (TextView) findViewByName("vxinyou_separate_view1");
        separatorView3 = (TextView) findViewByName("vxinyou_separate_view3");

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        weixinLoginItem.setOnClickListener(this);
        visitorLoginItem.setOnClickListener(this);
        findPasswordItem.setOnClickListener(this);

        // Entries are enabled by substring, so a value such as "weixin,visitor" shows both. Null
        // or empty keeps the layout's default visibility.
        if (!TextUtils.isEmpty(loginPlatform)) {
            if (loginPlatform.contains("weixin")) {
                weixinLoginItem.setVisibility(View.VISIBLE);
                separatorView1.setVisibility(View.VISIBLE);
            }
            if (loginPlatform.contains("visitor")) {
                visitorLoginItem.setVisibility(View.VISIBLE);
                separatorView3.setVisibility(View.VISIBLE);
            }
        }

        // Prefill uses the values AccountStore decrypts. Empty results leave the inputs untouched.
        String savedUsername = AccountStore.getSavedUsername(context);
        String savedPassword = AccountStore.getSavedPassword(context);
        if (!TextUtils.isEmpty(savedUsername)) {
            usernameInput.setText(savedUsername);
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
        }

    }

}
