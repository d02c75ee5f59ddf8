/*
 * Builds the String parameter maps for each server request: login, registration, orders, payment,
 * role, position, real-name, token, verification, phone, trade-query, report and device-info
 * calls. Each builder fills a fresh HashMap with a fixed version string and the app id from
 * SdkConfig, adds its own fields, and ends by putting sign, so the signature covers everything put
 * before it. Signing sorts keys through KeyComparator, joins the non-empty key=value pairs with
 * '&', appends a secret and hashes the string with Md5Util. signParams appends SdkConfig.appSecret
 * as app_client_secret; signWithServerSecret appends the server secret carried by a VerifyRequest
 * as app_server_secret.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.domain.VerifyRequest;
import com.normerex.single.sdk.account.SingleAccountUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public final class RequestParamsBuilder {

	public static String signParams(Map<String, String> params, String secret) {
		// sign_type is added to the caller's own map, so it is both signed and sent with the
		// request.
		params.put("sign_type", "MD5");

		// Sorting by key makes the signed string independent of HashMap iteration order; for
		// example app_id comes before app_key, which comes before sign_type.
		Map<String, String> paramsSorted = sortParams(params);
		Set<String> keySet = paramsSorted.keySet();
		StringBuilder str = new StringBuilder();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			String value = paramsSorted.get(key);
			// Null and empty values are left out of the signed string but stay in the map that is
			// sent; buildPhoneParams' empty token, for instance, is never signed.
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			str.append("&" + key + "=" + value);
		}
		String strBeforeMD5 = str.toString();
		// sign_type always has a non-empty value, so str is never empty and substring(1, ...) only
		// drops the leading '&'. Example: {app_id=a1, version=1.30, uuid=""} plus sign_type signs
		// app_id=a1&sign_type=MD5&version=1.30&app_client_secret=S.
		String strAfterMD5 = strBeforeMD5.substring(1, str.length())
				+ "&app_client_secret=" + secret;
		// the secret is masked in the log output
		LogUtil.d("the str before sign is:"
				+ strBeforeMD5.substring(1, str.length())
				+ "&app_client_secret=***");

		// Only this digest goes into the map under sign; the secret itself is never put into
		// params.
		return Md5Util.md5(strAfterMD5);
	}

	public static Map<String, String> buildBaseParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("uuid",
				NetworkUtil.getMacAddress(context));
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		// sign must stay the last put: a field added after this line would be sent but not covered
		// by the signature.
		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildOrderParams(Context context,
			Order order) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("version", "1.30");
			params.put("app_id", SdkConfig.appId);
			params.put("user_name", order.getUsername());

			String orderExtend = order.getOrderExtend();
			// A null or empty extension is sent as an empty string, which signParams then leaves
			// out of the signature.
			if (TextUtils.isEmpty(orderExtend)) {
				params.put("order_extend", "");
			} else {
				// These text fields are URL-encoded before signing, so the signature covers the
				// encoded form; buildPayParams sends its order text fields unencoded.
				params.put("order_extend",
						URLEncoder.encode(order.getOrderExtend(), "UTF-8"));
			}
			params.put("role_name",
					URLEncoder.encode(order.getRoleName(), "UTF-8"));
			params.put("server_id", order.getServerId());
			params.put("server_name",
					URLEncoder.encode(order.getServerName(), "UTF-8"));
			params.put("product_name",
					URLEncoder.encode(order.getOrderName(), "UTF-8"));
			params.put("price", order.getOrderMoney());
			params.put("order_no", order.getOrderNo());
			params.put("notify_url", order.getNotifyUrl());

			params.put("system", "android");
			params.put("show_platforms", "weixin");

			// The ad or tracking fields are added only when either part is initialised; when both
			// are, the new-ad app key is used.
			if (NGSdkManager.getInstance().isNewAdInited()
					|| NGSdkManager.getInstance().isTrackingInited()) {
				params.put("app_key", NGSdkManager
						.getInstance().isNewAdInited() ? NGSdkManager
						.getInstance().getNewAdAppKey() : NGSdkManager
						.getInstance().getTrackingAppKey());
				params.put("os", "2");
				String imei = DeviceInfo.getDeviceId(context);
				params.put("imei",
						TextUtils.isEmpty(imei) ? "020000000000" : imei);
				String androidId = DeviceInfo.getUniqueId(context);
				params.put(
						"androidid",
						androidId.equals("unknow") ? "020000000000" : androidId);
			}
			params.put("sign",
					signParams(params, SdkConfig.appSecret));
		} catch (UnsupportedEncodingException e) {
         // If encoding throws, the partly filled map is returned without a sign.
         e.printStackTrace();
		}
		return params;
	}

	public static Map<String, String> buildPayParams(Context context,
			Order order, String payPlatform, String payChannel, String payMode) {
		// Unlike buildOrderParams, values go in as given, with no URL encoding and no try block,
		// and access_token is also carried.
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("order_no", order.getOrderNo());
		params.put("order_name", order.getOrderName());
		params.put("order_money", order.getOrderMoney());
		params.put("notify_url", order.getNotifyUrl());
		params.put("pay_platform", payPlatform);
		params.put("pay_channel", payChannel);
		params.put("pay_mode", payMode);
		params.put("access_token", order.getAccessToken());
		params.put("username", order.getUsername());
		params.put("order_extend", order.getOrderExtend());
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		if (NGSdkManager.getInstance().isNewAdInited()
				|| NGSdkManager.getInstance().isTrackingInited()) {
			params.put("app_key", NGSdkManager.getInstance()
					.isNewAdInited() ? NGSdkManager.getInstance()
					.getNewAdAppKey() : NGSdkManager.getInstance()
					.getTrackingAppKey());
			params.put("os", "2");
			String imei = DeviceInfo.getDeviceId(context);
			params.put("imei",
					TextUtils.isEmpty(imei) ? "020000000000" : imei);
			String androidId = DeviceInfo.getUniqueId(context);
			params.put("androidid",
					androidId.equals("unknow") ? "020000000000" : androidId);
		}

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;

	}

	public static Map<String, String> buildRoleParams(Context context,
			SignInResult signInResult, String scene) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("access_token",
				signInResult.getAccessToken());
		params.put("open_id", signInResult.getOpenId());
		params.put("platform", signInResult.getPlatform());
		params.put("package_name", context.getPackageName());
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);
		// The scene argument is sent under the role_level key.
		params.put("role_level", scene);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildSingleLoginParams(Context context,
			String scene) {
		// The open ID comes from SingleAccountUtil for this context instead of from a
		// SignInResult.
		String openId = SingleAccountUtil.getAccountId(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("open_id", openId);
		params.put("sdk_type", "vxinyou_single");
		params.put("package_name", context.getPackageName());
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);
		params.put("role_level", scene);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildLoginParams(Context context,
			String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("username", username);
		// Only the MD5 of the password is sent; the plain password never enters the map.
		params.put("password", Md5Util.md5(password));
		params.put("uuid",
				NetworkUtil.getMacAddress(context));
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildRegisterParams(Context context,
			String truename, String idCardNo, String mobile, String username,
			String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		// Real name, ID card number and mobile go in as given; only the password is hashed.
		params.put("truename", truename);
		params.put("id_card_no", idCardNo);
		params.put("mobile", mobile);
		params.put("username", username);
		params.put("password", Md5Util.md5(password));
		params.put("uuid",
				NetworkUtil.getMacAddress(context));
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildOrderPayParams(Order order,
			String payPlatform, String payChannel, String payMode) {
		// Carries the same payment fields as buildPayParams minus access_token and the ad/tracking
		// block, so it needs no Context.
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("order_no", order.getOrderNo());
		params.put("order_name", order.getOrderName());
		params.put("order_money", order.getOrderMoney());
		params.put("notify_url", order.getNotifyUrl());
		params.put("pay_platform", payPlatform);
		params.put("pay_channel", payChannel);
		params.put("pay_mode", payMode);
		params.put("username", order.getUsername());
		params.put("order_extend", order.getOrderExtend());
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;

	}

	public static Map<String, String> buildPositionParams(
			SignInResult signInResult, String scene) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("access_token",
				signInResult.getAccessToken());
		params.put("open_id", signInResult.getOpenId());
		params.put("platform", signInResult.getPlatform());
		// Here the scene argument is sent under the position key.
		params.put("position", scene);
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);
		// Current Unix time in whole seconds as a decimal string; for example 1,234,567 ms becomes
		// 1234.
		params.put("time", System.currentTimeMillis() / 1000
				+ "");
		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildRealNameParams(
			SignInResult signInResult, String truename, String idCardNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("access_token",
				signInResult.getAccessToken());
		params.put("open_id", signInResult.getOpenId());
		params.put("platform", signInResult.getPlatform());
		params.put("truename", truename);
		params.put("id_card_no", idCardNo);
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildVerifyParams(VerifyRequest request) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("access_token", request.getAccessToken());
		params.put("open_id", request.getOpenId());
		params.put("platform", request.getPlatform());
		params.put("time", System.currentTimeMillis() / 1000
				+ "");
		// Signed with the server secret carried by the request instead of SdkConfig.appSecret; no
		// partner or channel mark is added.
		params.put("sign",
				signWithServerSecret(params, request.getAppServerSecret()));
		return params;
	}

	public static Map<String, String> buildTokenParams(String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("access_token", token);
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		// Only version, app_id, access_token, the two marks and sign_type are signed.
		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildAccountLoginParams(String username,
			String password) {
		// Same fields as buildLoginParams except uuid, which is why no Context is needed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("username", username);
		params.put("password", Md5Util.md5(password));
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildReportParams(String reportStr,
			String appVersionName, String appVersionCode) {
		Map<String, String> params = new HashMap<String, String>();
		// This map uses sdk_version where the other builders use version; both app version values
		// come from the caller.
		params.put("sdk_version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("game_version", appVersionName);
		params.put("code_version", appVersionCode);
		params.put("data", reportStr);
		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	/**
	 * Copies the entries into a TreeMap ordered by KeyComparator; the caller's map keeps its own
	 * order and contents.
	 */
	private static TreeMap<String, String> sortParams(Map<String, String> params) {
		Comparator<String> comparator = new KeyComparator();
		TreeMap<String, String> objects = new TreeMap<String, String>(comparator);
		objects.putAll(params);

		return objects;
	}

	private static String signWithServerSecret(Map<String, String> params,
			String secret) {
		// Same steps as signParams, including adding sign_type to the caller's map; only the
		// appended secret and its name app_server_secret differ.
		params.put("sign_type", "MD5");

		Map<String, String> paramsSorted = sortParams(params);
		Set<String> keySet = paramsSorted.keySet();
		StringBuilder str = new StringBuilder();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			String value = paramsSorted.get(key);
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			str.append("&" + key + "=" + value);
		}
		String strBeforeMD5 = str.toString();
		String strAfterMD5 = strBeforeMD5.substring(1, str.length())
				+ "&app_server_secret=" + secret;
		// the secret is masked in the log output
		LogUtil.d("the str before sign is:"
				+ strBeforeMD5.substring(1, str.length())
				+ "&app_server_secret=***");

		return Md5Util.md5(strAfterMD5);
	}

	public static Map<String, String> buildPhoneParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		params.put("package_name", context.getPackageName());

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String mobileNo = tm.getLine1Number();
		// getLine1Number can return null, which becomes an empty string and is then left out of
		// the signature.
		if (mobileNo == null) {
			mobileNo = "";
		}
		// Every occurrence of +86 is removed, not just a leading one; for example +86123 becomes
		// 123.
		mobileNo = mobileNo.replace("+86", "");
		params.put("mobile", mobileNo);
		params.put("country",
				CarrierUtils.getSimCountry(context));
		// token is always empty, so it is sent but never signed.
		params.put("token", "");
		params.put("partner_mark", SdkConfig.partnerMark);
		params.put("channel_mark", SdkConfig.channelMark);

		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static Map<String, String> buildTradeQueryParams(String tradeNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.30");
		params.put("app_id", SdkConfig.appId);
		// Only version, app_id, trade_no and sign_type are signed; no partner or channel marks are
		// added.
		params.put("trade_no", tradeNo);
		params.put("sign",
				signParams(params, SdkConfig.appSecret));
		return params;
	}

	public static HashMap<String, String> buildDeviceInfoParams(Context context) {
        // Returns the concrete HashMap type but is filled and signed like the other builders.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", "1.30");
        params.put("app_id", SdkConfig.appId);

        params.put("device_brand", Build.MANUFACTURER);
        params.put("device_model", Build.MODEL);
        params.put("device_mac", NetworkUtil.getMacAddress(context));
        params.put("device_sn", DeviceInfo.getUniqueId(context));

        // cpu info
        String[] cpuInfo = DeviceInfo.getCpuInfo();
        // Only the first element of DeviceInfo.getCpuInfo is used, trimmed of surrounding
        // whitespace.
        params.put("device_cpu_model", cpuInfo[0].trim());
        params.put("device_cpu_hz", DeviceInfo.getCpuFrequency());
        params.put("device_cpu_core", DeviceInfo.getCpuCount() + "");

        // ram info
        String ramSize = null;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Total size of the data directory's filesystem as block size times block count: 4096-byte
        // blocks times 1,000,000 blocks is 4,096,000,000 bytes, which Formatter turns into a short
        // readable string.
        ramSize = Formatter.formatFileSize(context, blockSize * totalBlocks);
        params.put("device_ram", ramSize);

        String hdramSize;
        File path2 = Environment.getDataDirectory();
        StatFs stat2 = new StatFs(path2.getPath());
        long blockSize2 = stat2.getBlockSize();
        long availableBlocks2 = stat2.getAvailableBlocks();
        // Same data directory, but counting only the blocks available to the app, so this is free
        // space rather than total size.
        hdramSize = Formatter.formatFileSize(context, blockSize2
                                             * availableBlocks2);
        params.put("device_hdram", hdramSize);

        // Stays unknow unless external storage is mounted read-write or read-only; then it becomes
        // that volume's total size.
        String sdramSize = "unknow";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
            || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File mount = Environment.getExternalStorageDirectory();
            StatFs mountstat = new StatFs(mount.getPath());
            long mounttorageSize2 = mountstat.getBlockSize();
            long mountavailableBlocks2 = mountstat.getBlockCount();
            sdramSize = Formatter.formatFileSize(context, mounttorageSize2
                                                 * mountavailableBlocks2);
        }
        params.put("device_sdram", sdramSize);

        // os info
        params.put("device_os", DeviceInfo.getOsVersion());

        StringBuilder timezone = new StringBuilder();
        TimeZone mTimeZone = TimeZone.getDefault();
        // Short non-daylight display name of the default zone, a space, then the zone ID.
        timezone.append(
                        mTimeZone.getDisplayName(false, TimeZone.SHORT)).append(" ")
        .append(mTimeZone.getID());
        params.put("device_timezone", timezone.toString());

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Resolves the default home-screen activity; its package name identifies the launcher in
        // use.
        ResolveInfo resolve = context.getPackageManager().resolveActivity(
            intent, 0);
        String ui = resolve.activityInfo.packageName;
        params.put("device_ui", ui);

        params.put("device_isp", CarrierUtils.getOperatorCode(context));
        params.put("device_country", CarrierUtils.getSimCountry(context));
        String netType = NetworkUtil.getNetworkType(context);
        params.put("device_network", netType);
        List<String> list = NetworkListUtil.getNetworkList(context);
        int len = list.size();
        StringBuffer sb = new StringBuffer();
        // Joins the network list with ';' between entries and none after the last: [a, b, c] gives
        // a;b;c, and an empty list gives an empty string.
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i) + ";");
            }
        }
        params.put("device_network", sb.toString());
        params.put("partner_mark",SdkConfig.partnerMark);
        params.put("channel_mark", SdkConfig.channelMark);
        params.put("sign", signParams(params, SdkConfig.appSecret));
        return params;
    }

	

}
