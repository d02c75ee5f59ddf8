/*
 * Finishes one-key registration when the save tap's delayed message arrives. It closes the
 * screenshot overlay, stores the session and credentials, reports the registration and analytics,
 * tells the user whether the save worked, and hands the SignInResult to the SDK manager.
 */
package com.normerex.sdk.account;

import android.os.Handler;
import android.os.Message;

import com.normerex.ad.sdk.AdReporter;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.manager.AnalyticsManager;
import com.normerex.sdk.utils.ToastUtil;

final class RegisterSuccessHandler extends Handler {

    final RegisterSuccessDialog registerDialog;

    RegisterSuccessHandler(RegisterSuccessDialog registerSuccessDialog) {
        this.registerDialog = registerSuccessDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // The overlay was created by the same save click that queued this message, so it
                // is set by now.
                registerDialog.dialog.dismiss();

                AccountStore.saveAccountInfo(registerDialog.context, registerDialog.accountInfo);
                AccountStore.saveCredentials(registerDialog.context, registerDialog.username, registerDialog.password);
                AccountStore.userType = AccountType.UserOfXinYou;

                // Reports the new account's username with the value "1" to AdReporter.
                AdReporter.getInstance().register(registerDialog.context, registerDialog.username, "1");

                ToastUtil.def(registerDialog.saved ? "已保存至图库" : "保存失败", registerDialog.context);
                AnalyticsManager.getInstance().report();
                // Sign-in is reported last, after the account is stored, so the saved token is
                // already available.
                NGSdkManager.getInstance().onPreSignInSuccess(registerDialog.signInResult);
                break;
        }
    }

}
