/*
 * Global SDK settings held in mutable static fields, with defaults set in the static initializer:
 * empty ids and secrets, debug off, landscape on. Other code reads and writes the fields directly,
 * and nothing here checks their values.
 */
package com.normerex.sdk.base;

public final class SdkConfig {

	/** 是否使用debug环境 */
	public static boolean isDebug;

	/** AppId */
	public static String appId;
	/** AppClientSecret */
	public static String appSecret;
	/** 游戏横竖屏 */
	public static boolean isScreenLandscape;

	/** 合作商 */
	public static String partnerMark;
	/** 渠道商 */
	public static String channelMark;

	public static String wxAppId;
	public static String wxAppSecret;

	public static boolean canEditAmount;
	public static boolean hideLogo;
	/**
	 * FloatingView's constructor reads showGift and showBBS once and hides the matching menu items
	 * when they are false.
	 */
	public static boolean showGift = true;
	public static boolean showBBS = true;
	public static boolean isNgSdk = true;
	/** Set by NGSdkManager.init */
	public static boolean sdkInitialized;


	static {
		isDebug = false;
		

		appId = "";
		appSecret = "";
		isScreenLandscape = true;

		partnerMark = "";
		channelMark = "";

		wxAppId = "";
		wxAppSecret = "";

		canEditAmount = false;
		hideLogo = false;
	}

	@Override
	public final String toString() {
		// Joins the settings into one string after a fixed interface version label; sdkInitialized
		// is not included.
		return "INTERFACE_VERSION = 1.30----isDebug = " + isDebug + "----appId = " + appId + "----appSecret = "
				+ appSecret + "----isScreenLandscape = " + isScreenLandscape + "----partnerMark = " + partnerMark + "----channelMark = "
				+ channelMark + "----wxAppId = " + wxAppId + "----wxAppSecret = " + wxAppSecret + "----canEditAmount = " + canEditAmount
				+ "----hideLogo = " + hideLogo + "----showGift  = " + showGift + "----showBBS = " + showBBS + "----isNgSdk = "
				+ isNgSdk;
	}
}
