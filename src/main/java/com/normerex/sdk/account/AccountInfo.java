/*
 * Holds one signed-in account as plain fields: open id, access and refresh tokens, platform, login
 * time, type and a bound flag. Values arrive through the full constructor or the setters, and
 * nothing is checked.
 */
package com.normerex.sdk.account;

public class AccountInfo {
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String platform;
    /**
     * The unit of this value is not fixed by this class; callers choose it.
     */
    private long loginTime;
    private String type;
    private boolean bound;

    /**
     * Leaves every string null, loginTime 0 and bound false.
     */
    public AccountInfo() {
    }

    /**
     * Three String arguments lead the list, so swapping accessToken and refreshToken still
     * compiles. Keep the order open id, access, refresh.
     */
    public AccountInfo(String openId, String accessToken, String refreshToken, String platform,
                       long loginTime, String type, boolean bound) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.platform = platform;
        this.loginTime = loginTime;
        this.type = type;
        this.bound = bound;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
