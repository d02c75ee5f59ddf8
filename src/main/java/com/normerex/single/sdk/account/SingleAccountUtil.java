package com.normerex.single.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.normerex.sdk.utils.PrefsHelper;
import com.normerex.single.sdk.storage.SingleStorage;

public final class SingleAccountUtil {

    /**
     * The account id that singleInit stored, read from the app's preferences or, once those are
     * cleared, from SingleStorage; "" before the first singleInit.
     */
    public static String getAccountId(Context context) {
        String id = PrefsHelper.getString(context, "P_F_N_SINGLE_ACCOUNT", "k_single_account", "");
        if (TextUtils.isEmpty(id)) {
            // SingleStorage lives on external storage, so the id survives cleared app data. Its
            // null for an absent key becomes "".
            id = SingleStorage.getString("k_single_account");
        }
        return id == null ? "" : id;
    }
}
