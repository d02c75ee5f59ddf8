/*
 * Holds what a sign-in hands to onSignInSuccess: access token, open id, platform, tracking account
 * id, a state code and a message. GameActivity prints the code, message and token, and keeps the
 * token for orders.
 */
package com.normerex.sdk.domain;

public class SignInResult {
    private String accessToken;
    private String openId;
    private String platform;
    private String trackingAccountId;
    /**
     * Reads 0 until a setter gives it a value.
     */
    private int stateCode;
    private String msg;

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

    public String getTrackingAccountId() {
        return trackingAccountId;
    }

    public void setTrackingAccountId(String trackingAccountId) {
        this.trackingAccountId = trackingAccountId;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
