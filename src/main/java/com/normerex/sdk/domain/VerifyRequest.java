/*
 * Groups the parts of a verification call: an account's access token, open id and platform,
 * together with the app's server secret. The setters store values as given.
 */
package com.normerex.sdk.domain;

public class VerifyRequest {
    private String accessToken;
    private String openId;
    private String platform;
    /**
     * A separate value from InitParams' appClientSecret, which it does not share.
     */
    private String appServerSecret;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppServerSecret() {
        return appServerSecret;
    }

    public void setAppServerSecret(String appServerSecret) {
        this.appServerSecret = appServerSecret;
    }
}
