package com.normerex.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.SdkTestCase;
import com.normerex.sdk.domain.InitParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InitAndUpdateTest extends SdkTestCase {

    private AlertDialog startInitAndWaitForUpdateDialog() {
        InitParams params = new InitParams();
        params.setAppId(APP_ID);
        params.setAppClientSecret(SECRET);
        NGSdkManager.getInstance().init(game, params, game);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || game.events.contains("init"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void initWithNoNewerVersionReportsSuccess() {
        init();
        assertEquals("[init]", game.events.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionAsksFirstAndInitGoesOnWhenPutOff() {
        servers.latestVersionCode = 5;
        servers.updateMode = 3;
        AlertDialog dialog = startInitAndWaitForUpdateDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertTrue(game.events.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> game.events.contains("init"));
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        servers.latestVersionCode = 5;
        servers.updateMode = 4;
        AlertDialog dialog = startInitAndWaitForUpdateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        waitFor(() -> true);
        assertTrue(dialog.isShowing());
        assertTrue(game.events.isEmpty());
    }

    @Test
    public void oncePerVersionModeAsksOnlyOnce() {
        servers.latestVersionCode = 5;
        servers.updateMode = 1;
        AlertDialog first = startInitAndWaitForUpdateDialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> game.events.contains("init"));
        ShadowAlertDialog.reset();
        game.events.clear();
        AlertDialog second = startInitAndWaitForUpdateDialog();
        assertNull(second);
        assertEquals("[init]", game.events.toString());
    }
}
