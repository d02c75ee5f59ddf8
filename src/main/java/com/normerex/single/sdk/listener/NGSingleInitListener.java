package com.normerex.single.sdk.listener;

import com.normerex.sdk.domain.PayResult;

/**
 * Implemented by the game and handed to NGSingleSdkManager.singleInit.
 */
public interface NGSingleInitListener {
    void onInitSuccess();

    /**
     * Receives the PayResult of a payment made through the single-player SDK.
     */
    void onPayFinish(PayResult result);
}
