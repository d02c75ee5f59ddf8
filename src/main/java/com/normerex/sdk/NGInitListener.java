package com.normerex.sdk;

import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.domain.SignInResult;

/**
 * Implemented by the game and handed to NGSdkManager.init.
 */
public interface NGInitListener {
    /**
     * GameActivity starts sign-in only from this callback.
     */
    void onInitSuccess();

    void onSignInSuccess(SignInResult result);

    void onSignOutSuccess();

    void onPayFinish(PayResult result);
}
