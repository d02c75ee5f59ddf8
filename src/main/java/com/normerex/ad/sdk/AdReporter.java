/*
 * Collects device and account details once and reports game events in the background. getInstance
 * returns one shared reporter, and init must run before any report method, because the report
 * methods copy the fields init fills. Each report method builds a fresh map from addCommonParams
 * plus event-specific keys. It then hands that map to UAL_Service.startUpload, which handles it
 * off the caller's thread.
 */
package com.normerex.ad.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.normerex.sdk.Constant;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.utils.AlertUtil;
import com.normerex.sdk.utils.CarrierUtils;
import com.normerex.sdk.utils.DeviceInfo;
import com.normerex.sdk.utils.NetworkUtil;
import com.normerex.sdk.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public final class AdReporter {

    private static AdReporter instance;

    private String adId;
    private String gameId;
    private String deviceModel;
    private String osVersion;
    private String netIsp;
    private String netconnType;
    private String macAddress;
    private String imei;

    private AdReporter() {
    }

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static AdReporter getInstance() {
        if (instance == null) {
            instance = new AdReporter();
        }
        return instance;
    }

    private void addCommonParams(Map<String, String> map, String type) {
        // Missing ids only raise an alert and the map is still filled, so a report sent before
        // init carries null for every field init would have set.
        if (TextUtils.isEmpty(this.gameId) || TextUtils.isEmpty(this.adId)) {
            AlertUtil.show("please init first");
        }
        // UAL_Service reads this "do" value to decide whether to apply its once-only rule for the
        // active event.
        map.put("do", type);
        map.put("os", "android");
        map.put("gid", this.gameId);
        map.put("is_crack", "0");
        map.put("net_isp", this.netIsp);
        map.put("netconn_type", this.netconnType);
        map.put("machine_version", this.deviceModel);
        map.put("os_ver", this.osVersion);
        map.put("mac", this.macAddress);
        map.put("imei", this.imei);
        // idfa and idfv always go as empty strings from this class.
        map.put("idfa", "");
        map.put("idfv", "");
        // For type update_level the map has no adid key, while reg, login and active carry it.
        if (!"update_level".equals(type)) {
            map.put("adid", this.adId);
        }
    }

    public final void init(Context context) {
        this.gameId = SdkConfig.appId;
        // The stored ad id defaults to an empty string when the preference is absent, which trips
        // the alert below.
        this.adId = PreferenceUtil.getString(context, "vxinyou_ad_id", "");
        if (TextUtils.isEmpty(this.gameId) || TextUtils.isEmpty(this.adId)) {
            AlertUtil.show("appId and adId can't be null");
        }
        this.deviceModel = Build.MODEL;
        this.osVersion = DeviceInfo.getOsVersion();
        this.netIsp = CarrierUtils.getOperatorCode(context);
        this.netconnType = NetworkUtil.getNetworkType(context);
        this.macAddress = NetworkUtil.getMacAddress(context);
        this.imei = DeviceInfo.getDeviceId(context);
    }

    public final void register(Context context, String userName, String serverId) {
        HashMap<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap, "reg");
        hashMap.put("server_id", serverId);
        hashMap.put("user_name", userName);
        // register always reports Constant.VXINYOU as the platform, while login and updateLevel
        // take it from the caller.
        hashMap.put("platform", Constant.VXINYOU);
        UAL_Service.startUpload(context, hashMap);
    }

    public final void login(Context context, String userName, String serverId, String roleId, String platform) {
        HashMap<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap, "login");
        hashMap.put("role_id", roleId);
        hashMap.put("server_id", serverId);
        hashMap.put("user_name", userName);
        hashMap.put("platform", platform);
        UAL_Service.startUpload(context, hashMap);
    }

    public final void updateLevel(Context context, String serverId, String userName, String level, String roleId, String platform) {
        HashMap<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap, "update_level");
        hashMap.put("server_id", serverId);
        hashMap.put("user_name", userName);
        hashMap.put("level", level);
        hashMap.put("role_id", roleId);
        hashMap.put("platform", platform);
        UAL_Service.startUpload(context, hashMap);
    }

    /**
     * Null until init runs.
     */
    public final String getAdId() {
        return this.adId;
    }

    public final void reportActive(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the common keys are sent, and UAL_Service skips the upload once an earlier active
        // report has succeeded.
        addCommonParams(hashMap, "active");
        UAL_Service.startUpload(context, hashMap);
    }
}
