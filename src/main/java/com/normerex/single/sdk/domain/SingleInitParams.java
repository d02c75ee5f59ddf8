/*
 * Carries the settings a game supplies to start the single-player SDK: app id, client secret,
 * WeChat app id, a debug flag and the screen orientation. Each setting has a plain getter and
 * setter.
 */
package com.normerex.single.sdk.domain;

public class SingleInitParams {
    private String appId;
    private String appClientSecret;
    private String wxAppId;
    /**
     * Defaults to false until setDebug is called.
     */
    private boolean debug;
    /**
     * Landscape is the default, so a game must call setScreenLandscape(false) to get anything
     * else.
     */
    private boolean screenLandscape = true;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppClientSecret() {
        return appClientSecret;
    }

    public void setAppClientSecret(String appClientSecret) {
        this.appClientSecret = appClientSecret;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isScreenLandscape() {
        return screenLandscape;
    }

    public void setScreenLandscape(boolean screenLandscape) {
        this.screenLandscape = screenLandscape;
    }
}
