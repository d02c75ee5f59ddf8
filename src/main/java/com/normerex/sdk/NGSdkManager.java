/*
 * Holds the process-wide SDK state and is the entry point a game calls for setup, sign-in,
 * sign-out, lifecycle events, logging and payment. init copies InitParams and stored preferences
 * into the static SdkConfig, installs the crash handler, and sets up WeChat, ad reporting, device
 * upload, the float window, optional tracking and analytics, then starts a version check in the
 * background. Later methods rely on the listener, context and float manager that init sets, so
 * init must run first. Sign-in either starts a background task or builds a SignInResult from
 * stored account data and passes it to onPreSignInSuccess, which ends in onSignInSuccess directly
 * or through a real-name check.
 */
package com.normerex.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.normerex.ad.sdk.AdReporter;
import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.AccountType;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.InitParams;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.domain.VerifyRequest;
import com.normerex.sdk.floating.FloatWindowManager;
import com.normerex.sdk.service.ULDI_Service;
import com.normerex.sdk.task.CheckAccessTokenValidTask;
import com.normerex.sdk.task.CheckRealNameTask;
import com.normerex.sdk.task.CheckVersionTask;
import com.normerex.sdk.task.GetAccessTokenByRefreshTokenTask;
import com.normerex.sdk.task.GetLoginConfigTask;
import com.normerex.sdk.task.GetPayConfigTask;
import com.normerex.sdk.utils.ActivityHelper;
import com.normerex.sdk.utils.AlertUtil;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.PreferenceUtil;
import com.normerex.sdk.utils.RequestParamsBuilder;
import com.normerex.sdk.utils.ToastUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Singleton whose one instance, created on the first getInstance call, shares the listener, main
 * activity context and latest SignInResult between the sign-in and payment paths.
 */
public class NGSdkManager {
    private static NGSdkManager sInstance;
    private IWXAPI mWXApi;
    private FloatWindowManager mFloatManager;
    private Context mMainActivityContext;
    /**
     * Set only in onPreSignInSuccess; pay hands it to GetPayConfigTask, so it is null until a
     * sign-in has reached that step.
     */
    private SignInResult mSignInResult;
    private NGInitListener mInitListener;

    private boolean toutiaoInited = false; // 头条已经初始化标记，默认false
    private boolean trackingInited = false; // Tracking已经初始化标记，默认false
    private String trackingAppKey;
    private boolean newAdInited = false;
    private String newAdAppKey;

    private NGSdkManager(){}

    public static NGSdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NGSdkManager();
        }
        return sInstance;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public FloatWindowManager getFloatManager() {
        return mFloatManager;
    }

    public NGInitListener getInitListener() {
        return mInitListener;
    }

    public boolean isTrackingInited() {
        return trackingInited;
    }

    public String getTrackingAppKey() {
        return trackingAppKey;
    }

    public boolean isToutiaoInited() {
        return toutiaoInited;
    }

    public boolean isNewAdInited() {
        return newAdInited;
    }

    public String getNewAdAppKey() {
        return newAdAppKey;
    }

    /**
     * @param activity    主Activity
     * @param initParams  初始化参数
     * @param initListener 初始化回调监听
     */
    public void init(Activity activity, InitParams initParams, NGInitListener initListener) {
        // onPreSignInSuccess and onSignInSuccess read this context, so sign-in depends on init
        // having run.
        mMainActivityContext = activity;
        mInitListener = initListener;
        // 将初始化参数放入SDK全局配置类SdkConfig里
        SdkConfig.isDebug = initParams.isDebug();
        SdkConfig.isScreenLandscape = initParams.isScreenLandscape();
        SdkConfig.appId = initParams.getAppId();
        SdkConfig.appSecret = initParams.getAppClientSecret();
        // Partner and channel marks come from stored preferences, not from InitParams; a missing
        // key gives an empty string, which the check below reports.
        SdkConfig.partnerMark = PreferenceUtil.getString(
                activity, "vxinyou_partner_mark", "");
        SdkConfig.channelMark = PreferenceUtil.getString(
                activity, "vxinyou_channel_mark", "");
        SdkConfig.wxAppId = initParams.getWxAppId();
        SdkConfig.wxAppSecret = initParams.getWxAppSecret();
        SdkConfig.canEditAmount = initParams.isCanEditAmount();
        SdkConfig.hideLogo = initParams.isHideLogo();
        SdkConfig.showGift = initParams.isShowGift();
        SdkConfig.showBBS = initParams.isShowBBS();
        // Set before the checks below, so the SDK counts as initialized even when an alert reports
        // missing ids.
        SdkConfig.sdkInitialized = true;
        LogUtil.debug(new SdkConfig().toString());
        // 检测APP ID和APP Secret
        if (TextUtils.isEmpty(SdkConfig.appId)
                || TextUtils.isEmpty(SdkConfig.appSecret)) {
            // Only alerts; init goes on with the empty values.
            AlertUtil.show("appId and appClientSecret can't be null");
        }
        // 检测合作商标识和渠道号
        if (TextUtils.isEmpty(SdkConfig.partnerMark)
                || TextUtils.isEmpty(SdkConfig.channelMark)) {
            AlertUtil.show("vxinyou_partner_mark and vxinyou_channel_mark can't be null");
        }
        // 检测微信APP ID和APP secret
        if (TextUtils.isEmpty(SdkConfig.wxAppId)
                || TextUtils.isEmpty(SdkConfig.wxAppSecret)) {
            // Only logged; with an empty WeChat app id initWechat creates no API object, so
            // getWXApi can return null.
            LogUtil.info("weixin_app_id or weixin_app_secret is null");
        }
        // 初始化Crash异常捕获类
        CrashHandler.getInstance().install(activity.getApplicationContext());
        // 初始化微信登录
        initWechat(activity);
        //新广告sdk的初始化和active数据上传
        AdReporter.getInstance().init(activity);
        AdReporter.getInstance().reportActive(activity);
        // newAdInited becomes true only for a non-empty stored key and is never set back to false;
        // trackingInited and toutiaoInited follow the same rule.
        newAdAppKey = PreferenceUtil.getString(activity, "vxinyou_newad_appkey", "");
        if (!TextUtils.isEmpty(newAdAppKey)) {
            newAdInited = true;
        }
        // 数据收集
        uploadDevice(activity);
        // 初始化悬浮窗
        initFloatManager(activity);
        // Clears the jump-login flag so onResume won't show the float window until onSignInSuccess
        // enables it again.
        AccountStore.disableJumpLogin(activity);

        trackingAppKey = PreferenceUtil.getString(activity, "Tracking_AppKey", "");
        if (!TextUtils.isEmpty(trackingAppKey)) {
            trackingInited = true;
        }

        //头条的统计初始化
        String TouTiaoLog_APPID = PreferenceUtil.getString(activity,"TouTiaoLog_AppId","");
        String TouTiaoLog_AppName = PreferenceUtil.getString(activity,"TouTiaoLog_AppName","");
        // The channel falls back to "10000" when unset; analytics starts only when both app id and
        // app name are stored, and the app id must be a decimal int for Integer.valueOf to parse.
        String TouTiaoLog_Channel = PreferenceUtil.getString(activity,"TouTiaoLog_Channel","10000");
        if(!TextUtils.isEmpty(TouTiaoLog_APPID) && !TextUtils.isEmpty(TouTiaoLog_AppName)) {
            TeaAgent.init(TeaConfigBuilder.create(activity)
                    .setAppName(TouTiaoLog_AppName)
                    .setChannel(TouTiaoLog_Channel)
                    .setAid(Integer.valueOf(TouTiaoLog_APPID))
                    .createTeaConfig());
            // Gates the TeaAgent calls in onResume and onPause.
            toutiaoInited = true;
        }

        // 版本检查
        CheckVersionTask checkVersionTask = new CheckVersionTask(activity);
        // Runs on the shared thread pool, so init returns without waiting for the version check.
        checkVersionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void initWechat(Activity activity) {
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            mWXApi = WXAPIFactory.createWXAPI(activity, SdkConfig.wxAppId, false);
            mWXApi.registerApp(SdkConfig.wxAppId);
        }
    }

    private void initFloatManager(Activity activity) {
        mFloatManager = FloatWindowManager.getInstance(activity);
        mFloatManager.init();
    }

    private void uploadDevice(Activity activity) {
        ULDI_Service.start(activity);
    }

    /**登录操作
     * @param activity
     */
    public void signIn(Activity activity) {
        // 显示加载提示
        ActivityHelper.showLoading(activity);
        AccountInfo info = AccountStore.loadAccountInfo(activity);
        String accessToken = info.getAccessToken();
        // Four routes follow from the stored account: no access token fetches the login config; a
        // WeChat account with openId and refresh token whose login is older than
        // Constant.WX_TOKEN_EXPIRES_IN refreshes its token; other WeChat or QQ accounts are
        // accepted locally; any other platform gets a server validity check.
        if(TextUtils.isEmpty(accessToken)){
            GetLoginConfigTask task = new GetLoginConfigTask(activity);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            long currentTime = System.currentTimeMillis();
            long logintime = Long.valueOf(info.getLoginTime());
            String openId = info.getOpenId();
            String platform = info.getPlatform();
            String refreshToken = info.getRefreshToken();


            // Example: platform "weixin" with openId and refresh token set refreshes only once
            // currentTime minus logintime exceeds the constant; within it, the next branch accepts
            // the stored token. A "qq" account is accepted at any age.
            if(currentTime - logintime > Constant.WX_TOKEN_EXPIRES_IN && !TextUtils.isEmpty(openId)
                    && "weixin".equals(platform) && !TextUtils.isEmpty(refreshToken)){
                GetAccessTokenByRefreshTokenTask task = new GetAccessTokenByRefreshTokenTask(activity,refreshToken);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else if("weixin".equals(platform) || "qq".equals(platform)){
                SignInResult result = new SignInResult();
                result.setAccessToken(accessToken);
                result.setOpenId(openId);
                result.setPlatform(platform);
                // The tracking account id is the openId.
                result.setTrackingAccountId(openId);
                // The enclosing condition makes platform either "weixin" or "qq", so one branch
                // below always replaces these defaults.
                int stateCode = 0;
                String msg = "";
                if("weixin".equals(platform)){
                    stateCode = Constant.CODE_WEIXIN_LOGIN_SUCCESS;
                    msg = "微信登录成功";
                    AccountStore.userType = AccountType.UserOfWechat;
                }else if("qq".equals(platform)){
                    stateCode = Constant.CODE_QQ_LOGIN_SUCCESS;
                    msg = "QQ登录成功";
                    AccountStore.userType = AccountType.UserOfQQ;
                }
                result.setStateCode(stateCode);
                result.setMsg(msg);
                // Even a locally accepted token goes through the pre-sign-in step, so a non-guest
                // saved user still gets the real-name check.
                getInstance().onPreSignInSuccess(result);
            }else{
                CheckAccessTokenValidTask task = new CheckAccessTokenValidTask(activity,info);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * 退出登录
     * @param activity
     */
    public void signOut(Activity activity) {
        ActivityHelper.showLoading(activity);
        // Clears stored account data before hiding the window and disabling jump login, then
        // reports success to the listener straight away with no server call.
        AccountStore.clearAccountData(activity);
        mFloatManager.hide();
        AccountStore.disableJumpLogin(activity);
        mInitListener.onSignOutSuccess();
    }


    public void onResume(Activity activity) {
        // 登录成功后，SDK会尝试显示悬浮窗
        if (AccountStore.isJumpLoginEnabled(activity)) {
            mFloatManager.show();
        }

        if(toutiaoInited){
            TeaAgent.onResume(activity);
        }
    }

    /**
     * 设置悬浮窗的隐藏
     * @param activity
     */
    public void onPause(Activity activity) {
        // Hides the window on every pause, whatever the sign-in state; onResume decides whether to
        // show it again.
        mFloatManager.hide();
        if(toutiaoInited){
            TeaAgent.onPause(activity);
        }
    }

    public void onDestory(Activity activity) {
        AccountStore.disableJumpLogin(activity);
        // Disables jump login first so a later onResume won't try to show the released window.
        mFloatManager.release();
    }

    public void uploadLoginLog(Context context, String userId, String serverId, String roleId, String roleName) {
        AdReporter.getInstance().login(context, userId, serverId, roleId, roleName);
    }

    public void uploadRoleLevelLog(Context context, String userId, String serverId, String roleId, String roleName, String level) {
        // AdReporter.updateLevel takes serverId before userId, unlike login above, so the
        // arguments are reordered here.
        AdReporter.getInstance().updateLevel(context, serverId, userId, level, roleId, roleName);
    }

    /**预登录：游客账号直接完成登录，其他账号先做实名检查
     * @param signInResult 登录结果
     */
    public void onPreSignInSuccess(SignInResult signInResult) {
        // Stored before branching, so both the direct path and CheckRealNameTask work from the
        // same result.
        mSignInResult = signInResult;
        String accountName = AccountStore.getSavedUsername(mMainActivityContext);
        // Saved usernames starting with "guest_" skip the real-name check and sign in at once; all
        // others run CheckRealNameTask tagged "login".
        if(accountName.startsWith("guest_")){
            onSignInSuccess();
        }else{
            CheckRealNameTask task = new CheckRealNameTask(mMainActivityContext,mSignInResult,"login");
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 登录成功后的后续处理操作
     */
    public void onSignInSuccess() {
        // Enabling jump login lets later onResume calls show the window again; the listener is
        // called last, with the result stored by onPreSignInSuccess.
        mFloatManager.show();
        AccountStore.enableJumpLogin(mMainActivityContext);
        ToastUtil.def("登录成功，欢迎您！", mMainActivityContext);
        mInitListener.onSignInSuccess(mSignInResult);
    }

    @Deprecated
    public String fakeSignVerify(VerifyRequest request) {
        // Returns the HttpUtil.httpPost response string directly on the calling thread, with no
        // background task, unlike the other network steps in this class.
        return HttpUtil.httpPost("https://api.gamesdk.example/user/api/info", RequestParamsBuilder.buildVerifyParams(request));
    }

    public void pay(Activity activity, Order order) {
        ActivityHelper.showLoading(activity);
        // Passes the SignInResult kept from the latest pre-sign-in, which is null if no sign-in
        // has reached that step.
        GetPayConfigTask task = new GetPayConfigTask(activity, mSignInResult, order);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
