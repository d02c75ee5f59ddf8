/*
 * Keeps login state in preference files through PrefsHelper, split into three stores: the last
 * account's session fields, the saved username and password encrypted with CryptoUtil, and a
 * jump-login flag. The login and registration flows write here after a server success. The login
 * dialog reads the credentials back to prefill its inputs, and the web center reads the stored
 * access token. userType is a shared static flag that those flows set once an account is in use.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.utils.CryptoUtil;
import com.normerex.sdk.utils.PrefsHelper;

public final class AccountStore {

    /**
     * Held only in memory and not persisted. It keeps whatever value a login path last assigned
     * until the process ends.
     */
    public static AccountType userType = AccountType.UserOfDefault;

    /**
     * Combines a fixed prefix with SdkConfig.appId once, when the class loads. appId must already
     * be set before this class is first used for the key to include it.
     */
    private static final String encryptionKey = "YOUR_ENCRYPTION_KEY" + SdkConfig.appId;

    public static void clearAccountData(Context context) {
        PrefsHelper.clearPrefs(context, "P_F_N_ACCOUNT");
    }

    public static void saveAccountInfo(Context context, AccountInfo accountInfo) {
        // Clearing first means no key from an earlier account survives alongside the new one.
        PrefsHelper.clearPrefs(context, "P_F_N_ACCOUNT");
        AccountInfo info = new AccountInfo(
                accountInfo.getOpenId(),
                accountInfo.getAccessToken(),
                accountInfo.getRefreshToken(),
                accountInfo.getPlatform(),
                accountInfo.getLoginTime(),
                accountInfo.getType(),
                accountInfo.isBound()
        );
        PrefsHelper.putString(context, "P_F_N_ACCOUNT", "koi", info.getOpenId());
        PrefsHelper.putString(context, "P_F_N_ACCOUNT", "kat", info.getAccessToken());
        PrefsHelper.putString(context, "P_F_N_ACCOUNT", "krt", info.getRefreshToken());
        PrefsHelper.putString(context, "P_F_N_ACCOUNT", "kpf", info.getPlatform());
        // Login time is stored as a long. loadAccountInfo reads it back with getLong and no
        // explicit default.
        PrefsHelper.putLong(context, "P_F_N_ACCOUNT", "kllt", info.getLoginTime());
        PrefsHelper.putString(context, "P_F_N_ACCOUNT", "ktp", info.getType());
        PrefsHelper.putBoolean(context, "P_F_N_ACCOUNT", "kib", info.isBound());
    }

    /**
     * Username and password are encrypted separately and kept in their own file, so
     * clearAccountData leaves them in place.
     */
    public static void saveCredentials(Context context, String username, String password) {
        PrefsHelper.putString(
                context,
                "P_F_U_A_P",
                "kuser",
                CryptoUtil.encrypt(encryptionKey, username)
        );
        PrefsHelper.putString(
                context,
                "P_F_U_A_P",
                "kpass",
                CryptoUtil.encrypt(encryptionKey, password)
        );
    }


    /**
     * Missing string keys come back as empty strings rather than null. A never-saved account
     * therefore yields an AccountInfo with empty fields instead of failing.
     */
    public static AccountInfo loadAccountInfo(Context context) {
        String koi = PrefsHelper.getString(context, "P_F_N_ACCOUNT", "koi", "");
        String kat = PrefsHelper.getString(context, "P_F_N_ACCOUNT", "kat", "");
        String krt = PrefsHelper.getString(context, "P_F_N_ACCOUNT", "krt", "");
        String kpf = PrefsHelper.getString(context, "P_F_N_ACCOUNT", "kpf", "");
        long kllt = PrefsHelper.getLong(context, "P_F_N_ACCOUNT", "kllt");
        String ktp = PrefsHelper.getString(context, "P_F_N_ACCOUNT", "ktp", "");
        boolean kib = PrefsHelper.getBoolean(context, "P_F_N_ACCOUNT", "kib");
        return new AccountInfo(koi, kat, krt, kpf, kllt, ktp, kib);
    }

    public static String getSavedUsername(Context context) {
        String username = PrefsHelper.getString(context, "P_F_U_A_P", "kuser", "");
        // An absent or empty entry returns "" straight away, so decrypt only ever sees stored
        // text.
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        return CryptoUtil.decrypt(encryptionKey, username);
    }

    public static String getSavedPassword(Context context) {
        String pass = PrefsHelper.getString(context, "P_F_U_A_P", "kpass", "");
        if (TextUtils.isEmpty(pass)) {
            return "";
        }
        return CryptoUtil.decrypt(encryptionKey, pass);
    }


    /**
     * The jump-login flag lives in its own file. When it was never set, isJumpLoginEnabled gets
     * PrefsHelper's default for a missing boolean.
     */
    public static void enableJumpLogin(Context context) {
        PrefsHelper.putBoolean(context, "P_F_J_L", "kil", true);
    }

    public static void disableJumpLogin(Context context) {
        PrefsHelper.putBoolean(context, "P_F_J_L", "kil", false);
    }

    public static boolean isJumpLoginEnabled(Context context) {
        return PrefsHelper.getBoolean(context, "P_F_J_L", "kil");
    }
}
