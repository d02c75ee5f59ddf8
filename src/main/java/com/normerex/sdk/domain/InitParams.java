/*
 * Carries the game's settings into NGSdkManager.init: app id and client secret, WeChat app id and
 * secret, and display and behaviour flags. Setters store values as given with no checks, so any
 * string not set stays null.
 */
package com.normerex.sdk.domain;

public class InitParams {
    private String appId;
    /**
     * GameActivity sets this to the same value that SdkServers receives in the example.
     */
    private String appClientSecret;
    private String wxAppId;
    private String wxAppSecret;
    private boolean debug;
    /**
     * screenLandscape, showGift and showBBS start true, while debug, canEditAmount and hideLogo
     * start false. A game that sets only the id and secret therefore gets landscape with gift and
     * BBS on.
     */
    private boolean screenLandscape = true;
    private boolean canEditAmount;
    private boolean hideLogo;
    private boolean showGift = true;
    private boolean showBBS = true;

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

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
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

    public boolean isCanEditAmount() {
        return canEditAmount;
    }

    public void setCanEditAmount(boolean canEditAmount) {
        this.canEditAmount = canEditAmount;
    }

    public boolean isHideLogo() {
        return hideLogo;
    }

    public void setHideLogo(boolean hideLogo) {
        this.hideLogo = hideLogo;
    }

    public boolean isShowGift() {
        return showGift;
    }

    public void setShowGift(boolean showGift) {
        this.showGift = showGift;
    }

    public boolean isShowBBS() {
        return showBBS;
    }

    public void setShowBBS(boolean showBBS) {
        this.showBBS = showBBS;
    }
}
