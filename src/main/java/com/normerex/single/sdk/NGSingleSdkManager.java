/*
 * Entry point for the standalone ("single") SDK mode. singleInit copies init parameters and the
 * stored partner and channel marks into the static SdkConfig, sets isNgSdk false so payment
 * results come to this manager's listener, and starts crash handling, WeChat, ad reporting, device
 * upload, a local account id and a version check. singlePay and the two log methods use the
 * listener and account id that init sets up. The one instance is held by SingleSdkHolder.
 */
package com.normerex.single.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.normerex.ad.sdk.AdReporter;
import com.normerex.sdk.CrashHandler;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.service.ULDI_Service;
import com.normerex.sdk.task.CheckVersionTask;
import com.normerex.sdk.utils.ActivityHelper;
import com.normerex.sdk.utils.AlertUtil;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.PreferenceUtil;
import com.normerex.sdk.utils.PrefsHelper;
import com.normerex.single.sdk.account.SingleAccountUtil;
import com.normerex.single.sdk.storage.SingleStorage;
import com.normerex.single.sdk.domain.SingleInitParams;
import com.normerex.single.sdk.domain.SingleOrder;
import com.normerex.single.sdk.listener.NGSingleInitListener;
import com.normerex.single.sdk.task.GetSinglePayConfigTask;

import java.util.UUID;

public class NGSingleSdkManager {

    /**
     * Platform tag sent with each ad-report call made from this class.
     */
    private static final String LOGIN_PLATFORM = "vxinyou_single";

    /**
     * Package-private so only SingleSdkHolder creates the instance; the holder class, and with it
     * the manager, is initialised when getInstance first reads it.
     */
    NGSingleSdkManager() { }

    public static NGSingleSdkManager getInstance() {
        return SingleSdkHolder.manager;
    }

    /**
     * Null until singleInit runs; WXPayEntryActivity calls onPayFinish on it when isNgSdk is
     * false.
     */
    private NGSingleInitListener mInitListener;

    public NGSingleInitListener getInitListener() {
        return this.mInitListener;
    }

    private Context mMainActivityContext;

    public Context getActivity() {
        return this.mMainActivityContext;
    }

    private void initWechat(Activity context) {
        NGSdkManager.getInstance().initWechat(context);
    }

    private void uploadDevice(Activity context) {
        ULDI_Service.start(context);
    }

    public void singleInit(Activity activity, SingleInitParams initParams, NGSingleInitListener initListener) {
        // The activity kept here is what getActivity returns.
        mMainActivityContext = activity;
        mInitListener = initListener;

        SdkConfig.isDebug = initParams.isDebug();
        SdkConfig.isScreenLandscape = initParams.isScreenLandscape();
        SdkConfig.appId = initParams.getAppId();
        SdkConfig.appSecret = initParams.getAppClientSecret();
        // A missing preference yields an empty string, which the check below reports.
        SdkConfig.partnerMark = PreferenceUtil.getString(activity,
                "vxinyou_partner_mark", "");
        SdkConfig.channelMark = PreferenceUtil.getString(activity,
                "vxinyou_channel_mark", "");
        SdkConfig.wxAppId = initParams.getWxAppId();
        // Makes WXPayEntryActivity route payment results to this manager's listener instead of
        // NGSdkManager's.
        SdkConfig.isNgSdk = false;
        LogUtil.info(new SdkConfig().toString());

        // The checks only alert or log; initialisation continues even when values are missing.
        if (TextUtils.isEmpty(SdkConfig.appId) ||
                TextUtils.isEmpty(SdkConfig.appSecret)) {
            AlertUtil.show("appId and appClientSecret can't be null");
        }
        if (TextUtils.isEmpty(SdkConfig.partnerMark) ||
                TextUtils.isEmpty(SdkConfig.channelMark)) {
            AlertUtil.show("vxinyou_partner_mark and vxinyou_channel_mark can't be null");
        }
        if (TextUtils.isEmpty(SdkConfig.wxAppId)) {
            LogUtil.warn("weixin_app_id is null");
        }

        CrashHandler.getInstance().install(activity.getApplicationContext());
        // 初始化微信
        initWechat(activity);
        AdReporter.getInstance().init(activity);
        AdReporter.getInstance().reportActive(activity);
        // 上传设备信息
        uploadDevice(activity);
        //  生成账号并存储
        if (TextUtils.isEmpty(SingleAccountUtil.getAccountId(activity))) {
            String new_account = UUID.randomUUID().toString();
            PrefsHelper.putString(activity, "P_F_N_SINGLE_ACCOUNT",
                    "k_single_account", new_account);
            SingleStorage.putString("k_single_account", new_account);
        }
        // The thread-pool executor lets the version check run alongside other tasks instead of
        // queuing on the serial default.
        new CheckVersionTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void singlePay(Activity activity, SingleOrder order) {
        // The loading indicator is shown before the pay-config task starts.
        ActivityHelper.showLoading(activity);
        new GetSinglePayConfigTask(activity, order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void singleUploadEnterGameLog(Context context, String serverId, String roleId) {
        // Empty or null ids are replaced with empty strings so the reporter always gets non-null
        // values.
        if (TextUtils.isEmpty(serverId)) {
            serverId = "";
        }
        if (TextUtils.isEmpty(roleId)) {
            roleId = "";
        }
        AdReporter.getInstance().login(context, SingleAccountUtil.getAccountId(context),
                serverId, roleId, LOGIN_PLATFORM);
    }

    public void singleUploadRoleLevelLog(Context context, String serverId, String level, String roleId) {
        if (TextUtils.isEmpty(serverId)) {
            serverId = "";
        }
        if (TextUtils.isEmpty(level)) {
            // A missing level is reported as "0".
            level = "0";
        }
        if (TextUtils.isEmpty(roleId)) {
            roleId = "";
        }
        AdReporter.getInstance().updateLevel(context, serverId,
                SingleAccountUtil.getAccountId(context), level, roleId, LOGIN_PLATFORM);
    }
}
