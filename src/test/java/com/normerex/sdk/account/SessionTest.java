/*
 * Checks how a sign-in behaves when an account is already stored. A stored token is checked
 * against the test servers, and a rejected token is wiped so the login dialog opens. WeChat and QQ
 * tokens are reused, and a WeChat token with an old login time goes through a refresh. The file
 * also covers the real-name dialog raised during sign-in, and what sign-out and the lifecycle
 * calls do to the floating window and to jump login. Results arrive asynchronously, so every check
 * after a sign-in call first waits with waitFor or waitForDialog.
 */
package com.normerex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SessionTest extends SdkTestCase {

    /**
     * Order matters: init runs first, then the account record is written, then signIn reads it.
     * The caller's loginTime is what the refresh tests backdate, and the last two AccountInfo
     * fields are always an empty string and false here.
     */
    private void signInWithStored(String openId, String token, String refresh, String platform, long loginTime) {
        init();
        AccountStore.saveAccountInfo(game, new AccountInfo(openId, token, refresh, platform, loginTime, "", false));
        NGSdkManager.getInstance().signIn(game);
    }

    @Test
    public void storedAccountTokenIsCheckedOnline() {
        // The tracking id must come back as player01 and the state code as 102, the same code
        // SignInTest expects after a password login.
        signIn();
        assertEquals(102, game.signIn.getStateCode());
        assertEquals("player01", game.signIn.getTrackingAccountId());
    }

    @Test
    public void badStoredTokenIsClearedAndLoginOpens() {
        // The token here was never issued by the servers and openId and platform are empty. The
        // online check must fail, the stored access token must end up empty, LoginDialog must
        // show, and no sign-in may reach the game.
        signInWithStored("", "not-a-token", "", "", System.currentTimeMillis());
        waitForDialog(LoginDialog.class);
        assertEquals("", AccountStore.loadAccountInfo(game).getAccessToken());
        assertNull(game.signIn);
    }

    @Test
    public void storedWechatAndQqTokensAreReused() {
        // servers.wechatLogin returns a pair used as the access token (index 0) and the refresh
        // token (index 1).
        String[] wechat = servers.wechatLogin("wx-open-1");
        signInWithStored("wx-open-1", wechat[0], wechat[1], "weixin", System.currentTimeMillis());
        waitFor(() -> game.signIn != null);
        // A fresh WeChat token comes back unchanged, so no refresh happened. State code 350 and
        // AccountStore.userType mark the WeChat path.
        assertEquals(350, game.signIn.getStateCode());
        assertEquals(wechat[0], game.signIn.getAccessToken());
        assertEquals(AccountType.UserOfWechat, AccountStore.userType);

        // Cleared so the second waitFor sees only the QQ sign-in. The QQ record, holding an
        // ordinary account's token, replaces the WeChat one and must be reported with 450.
        game.signIn = null;
        String qq = servers.token(servers.addAccount("qq01", "abcd1234"));
        AccountStore.saveAccountInfo(game, new AccountInfo("qq-open", qq, "", "qq", System.currentTimeMillis(), "", false));
        NGSdkManager.getInstance().signIn(game);
        waitFor(() -> game.signIn != null);
        assertEquals(450, game.signIn.getStateCode());
        assertEquals(AccountType.UserOfQQ, AccountStore.userType);
    }

    @Test
    public void wechatTokenOlderThanTwoHoursIsRefreshed() {
        String[] wechat = servers.wechatLogin("wx-open-2");
        // 3 * 3600 * 1000L is 10,800,000 ms, three hours back, which is past the two-hour age the
        // test name gives.
        long threeHoursAgo = System.currentTimeMillis() - 3 * 3600 * 1000L;
        signInWithStored("wx-open-2", wechat[0], wechat[1], "weixin", threeHoursAgo);
        waitFor(() -> game.signIn != null);
        assertEquals(350, game.signIn.getStateCode());
        // The delivered token must differ from the stored one and must be written back. Its login
        // time must also be newer than the backdated one.
        assertNotEquals(wechat[0], game.signIn.getAccessToken());
        AccountInfo stored = AccountStore.loadAccountInfo(game);
        assertEquals(game.signIn.getAccessToken(), stored.getAccessToken());
        assertTrue(stored.getLoginTime() > threeHoursAgo);
    }

    @Test
    public void expiredWechatRefreshTokenDoesNotSignIn() {
        long threeHoursAgo = System.currentTimeMillis() - 3 * 3600 * 1000L;
        // A refresh token the servers treat as expired makes the refresh fail. The prompt shows
        // the text waited for, and no sign-in reaches the game.
        signInWithStored("wx-open-3", "old-token", "expired-refresh", "weixin", threeHoursAgo);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && promptText().equals("网络超时(GATBRTT)"));
        assertNull(game.signIn);
    }

    /**
     * realNameRequired is set before the account is created, so the stored-token sign-in stops at
     * RealNameDialog. The dialog is returned for the caller to fill in or skip.
     */
    private RealNameDialog signInAskingRealName(String username) {
        servers.realNameRequired = true;
        String token = servers.token(servers.addAccount(username, "abcd1234"));
        signInWithStored("", token, "", "", System.currentTimeMillis());
        return waitForDialog(RealNameDialog.class);
    }

    @Test
    public void realNameIsAskedAtLoginAndBound() {
        RealNameDialog dialog = signInAskingRealName("player02");
        // No sign-in is delivered while the dialog is open; it arrives only after the confirm tap.
        assertNull(game.signIn);
        type(dialog, "vxinyou_realname_et", "李四");
        type(dialog, "vxinyou_idcard_et", "110105194912310021");
        click(dialog, "vxinyou_confirm_btn");
        waitFor(() -> game.signIn != null);
        assertEquals(102, game.signIn.getStateCode());
        // The server-side account must hold exactly the ID number typed into the dialog.
        assertEquals("110105194912310021", servers.account("player02").idCardNo);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameCanBeSkippedAtLogin() {
        RealNameDialog dialog = signInAskingRealName("player02");
        click(dialog, "vxinyou_skip_btn");
        waitFor(() -> game.signIn != null);
        // Skipping still signs in, but the server account's idCardNo stays empty.
        assertEquals("", servers.account("player02").idCardNo);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signOutClearsTheAccountAndHidesTheFloatingWindow() {
        signIn();
        // After sign-in the window is visible. signOut must fire the signOut event, wipe the
        // stored token, hide the window and turn jump login off.
        assertEquals(View.VISIBLE, floatingView().getVisibility());
        NGSdkManager.getInstance().signOut(game);
        assertTrue(game.events.contains("signOut"));
        assertEquals("", AccountStore.loadAccountInfo(game).getAccessToken());
        assertEquals(View.GONE, floatingView().getVisibility());
        assertFalse(AccountStore.isJumpLoginEnabled(game));
    }

    @Test
    public void lifecycleCallsHideShowAndReleaseTheFloatingWindow() {
        signIn();
        NGSdkManager.getInstance().onPause(game);
        assertEquals(View.GONE, floatingView().getVisibility());
        NGSdkManager.getInstance().onResume(game);
        assertEquals(View.VISIBLE, floatingView().getVisibility());
        // onDestory must remove the floating view entirely rather than hide it, and must also turn
        // jump login off.
        NGSdkManager.getInstance().onDestory(game);
        assertNull(floatingView());
        assertFalse(AccountStore.isJumpLoginEnabled(game));
    }
}
