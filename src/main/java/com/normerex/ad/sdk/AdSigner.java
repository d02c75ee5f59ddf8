package com.normerex.ad.sdk;

import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.utils.RequestParamsBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the ad server's parameters the way RequestParamsBuilder signs the SDK's own.
 */
public final class AdSigner {

    /**
     * Signs a copy, so the caller's map never gets a "sign" entry. Uses SdkConfig.appSecret as it
     * stands at the time of the call.
     */
    public static HashMap<String, String> signParams(Map<String, String> params) {
        HashMap<String, String> signed = new HashMap<String, String>(params);
        signed.put("sign", RequestParamsBuilder.signParams(signed, SdkConfig.appSecret));
        return signed;
    }
}
