/*
 * Posts the username and password held by LoginDialog to the login endpoint in the background. On
 * success it saves the session and credentials in AccountStore, sets the user type, reports
 * analytics and hands a SignInResult to the SDK manager. On failure it shows the server message
 * with its code.
 */
package com.normerex.sdk.account;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.manager.AnalyticsManager;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;

import org.json.JSONObject;

final class LoginTask extends BaseTask {

    final LoginDialog loginDialog;

    public LoginTask(LoginDialog loginDialog) {
        super(loginDialog.context, null);
        this.loginDialog = loginDialog;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String uri = "https://api.gameportal.example/user/api/login";

        // The dialog's fields are read at run time, not copied in the constructor.
        return HttpUtil.httpPost(uri, RequestParamsBuilder.buildAccountLoginParams(loginDialog.username, loginDialog.password));
    }


    @Override
    protected final void onPostExecute(Object s) {
        String result = (String) s;
        // The base post-execute step runs before parsing, so it happens even when the reply is
        // malformed.
        super.onPostExecute(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            int errorCode = jsonObject.optInt("error_code");

            if (success) {
                String access_token = jsonObject.optString("access_token");
                int bind_mobile = jsonObject.optInt("bind_mobile");
                int bind_email = jsonObject.optInt("bind_email");

                SignInResult signInResult = new SignInResult();
                signInResult.setAccessToken(access_token);
                signInResult.setTrackingAccountId(loginDialog.username);
                signInResult.setStateCode(Constant.CODE_LOGIN_SUCCESS);
                signInResult.setMsg("登录成功");

                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccessToken(access_token);
                // Usernames containing "guest_1" get the same one-key type that guest registration
                // uses. All other usernames are recorded as "normal".
                accountInfo.setType(loginDialog.username.contains("guest_1") ? "onekey_register" : "normal");
                accountInfo.setBound(bind_email + bind_mobile > 0);
                // Storing happens before onPreSignInSuccess, so anything reacting to sign-in can
                // already load the saved token.
                AccountStore.saveAccountInfo(loginDialog.context, accountInfo);
                // These are the credentials LoginDialog prefills the next time it opens.
                AccountStore.saveCredentials(loginDialog.context, loginDialog.username, loginDialog.password);
                AccountStore.userType = AccountType.UserOfXinYou;

                AnalyticsManager.getInstance().report();
                NGSdkManager.getInstance().onPreSignInSuccess(signInResult);
            } else {
                PromptDialog.showPrompt(loginDialog.context, message + "(" + errorCode + ")");
            }

        } catch (Exception e) {
            // A null or malformed reply ends up here and shows the generic timeout prompt.
            e.printStackTrace();
            PromptDialog.showPrompt(loginDialog.context, "网络超时(LD)");
        }
    }

}
