/*
 * Runs init against the test servers and follows the update flow it can start: the update prompt
 * and its modes, the traffic prompt, the download with its progress dialog, and the install
 * intent. The installed file is compared with servers.apk. The helpers build on each other:
 * startInitAndWaitForUpdateDialog calls init and returns any alert, and acceptUpdate prepares the
 * partial file and passes the first prompt. acceptUpdateAndInstall then passes the traffic prompt,
 * and installed reads back the installed package. In these cases the init event arrives once the
 * prompt is put off or when no newer version exists.
 */
package com.normerex.sdk.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.SdkTestCase;
import com.normerex.sdk.domain.InitParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class InitAndUpdateTest extends SdkTestCase {
    /** UpdateDownloadTask keeps its folder for the process: the update cases share one external storage. */
    private static final File STORAGE = new File("target/external-storage").getAbsoluteFile();

    /**
     * Waits for whichever comes first, an alert or the init event. It returns the latest alert, or
     * null when init finished without one.
     */
    private AlertDialog startInitAndWaitForUpdateDialog() {
        InitParams params = new InitParams();
        params.setAppId(APP_ID);
        params.setAppClientSecret(SECRET);
        NGSdkManager.getInstance().init(game, params, game);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || game.events.contains("init"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * With the package's first bytes (if any) already in the temp file, accepts the update: the traffic
     * prompt (the default network is not Wi-Fi).
     */
    private AlertDialog acceptUpdate(int downloadedBefore) throws Exception {
        // Points external storage at STORAGE and deletes any temp file left by an earlier case. It
        // then writes the first downloadedBefore bytes of servers.apk as the partial download. The
        // file name holds APP_ID and the version code 5 that the update cases set.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        File temp = new File(STORAGE, "vxinyou/" + APP_ID + "_5_temp.apk");
        Files.deleteIfExists(temp.toPath());
        if (downloadedBefore > 0) {
            temp.getParentFile().mkdirs();
            Files.write(temp.toPath(), Arrays.copyOf(servers.apk, downloadedBefore));
        }
        AlertDialog update = startInitAndWaitForUpdateDialog();
        // Reset so the wait below sees only the traffic prompt, not the update dialog still on
        // record.
        ShadowAlertDialog.reset();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog traffic = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt text must match exactly, size figure included.
        assertEquals("本次更新需要消耗流量1M，是否更新？\n(建议连接WIFI)", shadowOf(traffic).getMessage().toString());
        return traffic;
    }

    /** Says yes to the traffic prompt: the progress shows in this game's screen, then the file installed. */
    private byte[] acceptUpdateAndInstall(int downloadedBefore) throws Exception {
        acceptUpdate(downloadedBefore).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download must show a ProgressDialog before the install intent is read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        return installed();
    }

    private byte[] installed() throws Exception {
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        // The install intent must carry the APK MIME type. The bytes at its data path are returned
        // for comparison.
        assertEquals("application/vnd.android.package-archive", install.getType());
        return Files.readAllBytes(new File(install.getData().getPath()).toPath());
    }

    @Test
    public void initWithNoNewerVersionReportsSuccess() {
        init();
        assertEquals("[init]", game.events.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unlistablePackageFolderDoesNotStopInit() throws Exception {
        // A plain file named gamesdk is created in external storage first, and init must still
        // report success alone.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "gamesdk").createNewFile());
        init();
        assertEquals("[init]", game.events.toString());
    }

    @Test
    public void newerVersionAsksFirstAndInitGoesOnWhenPutOff() throws Exception {
        servers.latestVersionCode = 5;
        // updateMode 3 asks with a dialog that can be put off. No init event arrives until it is
        // put off, then init goes on. After dialogs and events are reset, accepting the update
        // installs the full package.
        servers.updateMode = 3;
        AlertDialog dialog = startInitAndWaitForUpdateDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertTrue(game.events.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> game.events.contains("init"));
        ShadowAlertDialog.reset();
        game.events.clear();
        assertArrayEquals(servers.apk, acceptUpdateAndInstall(0));
    }

    @Test
    public void acceptedUpdateResumesAPartialDownload() throws Exception {
        servers.latestVersionCode = 5;
        servers.updateMode = 3;
        // 300,000 bytes are already on disk, and the installed file must still equal the whole
        // package byte for byte.
        assertArrayEquals(servers.apk, acceptUpdateAndInstall(300000));
    }

    @Test
    public void serverThatIgnoresTheRangeStillGivesTheWholePackage() throws Exception {
        servers.latestVersionCode = 5;
        servers.updateMode = 3;
        // With rangesHonoured false the server sends the whole body despite the partial file. The
        // result must still match exactly rather than be appended to the 300,000 bytes already
        // written.
        servers.rangesHonoured = false;
        assertArrayEquals(servers.apk, acceptUpdateAndInstall(300000));
    }

    @Test
    public void downloadThatEndsShortOffersARetryThatResumes() throws Exception {
        servers.latestVersionCode = 5;
        servers.updateMode = 3;
        AlertDialog traffic = acceptUpdate(0);
        byte[] whole = servers.apk;
        // The server's package is cut to 700,000 bytes before the download starts, so the download
        // ends short. A network-error alert must appear and no install may start. Once the whole
        // package is restored, the alert's positive button retries and the installed file must
        // match.
        servers.apk = Arrays.copyOf(whole, 700000);
        traffic.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "网络异常，请打开网络后重试！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(game).peekNextStartedActivity());
        servers.apk = whole;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertArrayEquals(whole, installed());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        servers.latestVersionCode = 5;
        // updateMode 4 makes the dialog not cancelable. Back leaves it showing, and init does not
        // report.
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
        // updateMode 1: after the first prompt is put off, a second init for the same version code
        // shows no dialog and reports init alone.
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
