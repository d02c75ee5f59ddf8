/*
 * Sends the one-key guest registration request in the background and turns the JSON reply into
 * either a success dialog or an error prompt. The server generates the username and password.
 * Nothing is stored here: saving the account and signing in wait until RegisterSuccessDialog and
 * its handler have shown the credentials to the user.
 */
package com.normerex.sdk.account;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

final class GuestRegisterTask extends BaseTask {

    final OneKeyRegisterDialog oneKeyDialog;

    public GuestRegisterTask(OneKeyRegisterDialog registerDialog) {
        // The context is taken from the confirming dialog, and null is passed as the second base
        // argument.
        super(registerDialog.context, null);
        this.oneKeyDialog = registerDialog;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String uri = "https://api.gameportal.example/user/api/guest";

        // Only base params are sent and no user input, because the server creates the account
        // itself.
        return HttpUtil.httpPost(uri, RequestParamsBuilder.buildBaseParams(oneKeyDialog.context));
    }

    @Override
    protected final void onPostExecute(Object s) {
        String result = (String) s;
        // The base post-execute step runs before parsing, so it still happens if the parsing below
        // throws.
        super.onPostExecute(result);
        try {
            // A null or non-JSON result throws here and lands in the catch, which shows the
            // timeout prompt.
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
                signInResult.setStateCode(Constant.CODE_REGISTER_SUCCESS);
                signInResult.setMsg("注册成功");

                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccessToken(access_token);
                accountInfo.setType("onekey_register");
                // The account counts as bound if either flag is set. For example, bind_email 0
                // plus bind_mobile 1 gives 1 > 0, so bound. Missing flags read as 0, so unbound.
                accountInfo.setBound(bind_email + bind_mobile > 0);


                String username = jsonObject.optString("username");
                String password = jsonObject.optString("password");


                // The register event is sent only when the SDK manager reports that analytics
                // library as initialised.
                if (NGSdkManager.getInstance().isToutiaoInited()) {
                    EventUtils.setRegister("onekey", true);
                }

                RegisterSuccessDialog.openRegisterSuccessDialog(
                        oneKeyDialog.context,
                        username,
                        password,
                        signInResult,
                        accountInfo
                );
            } else {
                // Shows the server message with its code appended, for example message 1001 gives
                // "message(1001)". A missing error_code reads as 0.
                PromptDialog.showPrompt(oneKeyDialog.context, message + "(" + errorCode + ")");
            }

        } catch (Exception e) {
            e.printStackTrace();
            PromptDialog.showPrompt(oneKeyDialog.context, "网络超时(ORD)");
        }
    }

}
