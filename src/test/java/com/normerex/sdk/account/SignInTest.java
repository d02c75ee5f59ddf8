/*
 * Drives the login and registration dialogs through their views, looked up by resource name,
 * against the test servers. Each path is checked for what it leaves behind: the state code sent to
 * the game, the floating window, jump login and the saved username. The paths covered are password
 * login, two-step and one-step registration, and guest one-key registration with its screenshot
 * save. The toasts each form shows for bad input are checked too. openLogin starts each case from
 * init plus a signIn call expected to open LoginDialog, and assertSignedIn is the shared check for
 * a completed sign-in.
 */
package com.normerex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class SignInTest extends SdkTestCase {

    private LoginDialog openLogin() {
        init();
        NGSdkManager.getInstance().signIn(game);
        return waitForDialog(LoginDialog.class);
    }

    /**
     * The check first waits for the sign-in callback, because dialogs finish asynchronously. It
     * then requires all three side effects of a sign-in, not just the code.
     */
    private void assertSignedIn(int code) {
        waitFor(() -> game.signIn != null);
        assertEquals(code, game.signIn.getStateCode());
        assertEquals(View.VISIBLE, floatingView().getVisibility());
        assertTrue(AccountStore.isJumpLoginEnabled(game));
    }

    @Test
    public void loginDialogShowsConfiguredPlatformsAndSavedCredentials() {
        // Platforms the servers list make their login items visible. Credentials saved beforehand
        // must be prefilled in both fields.
        servers.loginPlatforms.add("weixin");
        servers.loginPlatforms.add("visitor");
        AccountStore.saveCredentials(game, "player01", "abcd1234");
        LoginDialog dialog = openLogin();
        assertEquals(View.VISIBLE, view(dialog, "vxinyou_weixin_login_item").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "vxinyou_visitor_login_item").getVisibility());
        assertEquals("player01", ((TextView) view(dialog, "vxinyou_username_et")).getText().toString());
        assertEquals("abcd1234", ((TextView) view(dialog, "vxinyou_password_et")).getText().toString());
    }

    @Test
    public void accountLoginSignsInAndClosesTheDialog() {
        servers.addAccount("player01", "abcd1234");
        LoginDialog dialog = openLogin();
        type(dialog, "vxinyou_username_et", "player01");
        type(dialog, "vxinyou_password_et", "abcd1234");
        click(dialog, "vxinyou_login_btn");
        assertSignedIn(102);
        assertFalse(dialog.isShowing());
        // The event log must hold exactly init followed by one signIn with code 102, so a
        // duplicate callback would fail here.
        assertEquals("[init, signIn:102]", game.events.toString());
        assertEquals("player01", AccountStore.getSavedUsername(game));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        servers.addAccount("player01", "abcd1234");
        LoginDialog dialog = openLogin();
        type(dialog, "vxinyou_username_et", "player01");
        type(dialog, "vxinyou_password_et", "wrong1234");
        click(dialog, "vxinyou_login_btn");
        // The server's message is shown with its error code in parentheses, here 1003, and the
        // dialog stays open for another try.
        waitFor(() -> promptText().startsWith("密码错误"));
        assertEquals("密码错误(1003)", promptText());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void registerThenLogInThenTokenCheck() {
        LoginDialog login = openLogin();
        click(login, "vxinyou_register_btn");
        RegisterDialog register = waitForDialog(RegisterDialog.class);
        type(register, "vxinyou_username_et", "newbie01");
        type(register, "vxinyou_password_et", "abcd1234");
        type(register, "vxinyou_repassword_et", "abcd1234");
        click(register, "vxinyou_register_btn");
        // Registration signs in directly with code 104 and closes the register dialog.
        assertSignedIn(104);
        assertFalse(register.isShowing());
        assertNotNull(servers.account("newbie01"));

        // Resetting signIn and clearing account data makes the next signIn open LoginDialog again.
        // The registered username must still be prefilled, and logging in with the prefilled
        // fields gives 102.
        game.signIn = null;
        AccountStore.clearAccountData(game);
        NGSdkManager.getInstance().signIn(game);
        LoginDialog again = waitForDialog(LoginDialog.class);
        assertEquals("newbie01", ((TextView) view(again, "vxinyou_username_et")).getText().toString());
        click(again, "vxinyou_login_btn");
        assertSignedIn(102);

        // This third round runs without clearing, so the stored token from the second login is
        // accepted and no dialog needs a tap.
        game.signIn = null;
        NGSdkManager.getInstance().signIn(game);
        assertSignedIn(102);
    }

    @Test
    public void registerWithIdTakesBothSteps() {
        // registerPage "70th" makes the register button lead to RegisterWithIdDialog for name, ID
        // card and phone, then to RegisterAccountDialog. The ID typed in step one must end up on
        // the created server account.
        servers.registerPage = "70th";
        LoginDialog login = openLogin();
        click(login, "vxinyou_register_btn");
        RegisterWithIdDialog first = waitForDialog(RegisterWithIdDialog.class);
        type(first, "vxinyou_real_name_et", "张三");
        type(first, "vxinyou_id_card_et", "11010519491231002X");
        type(first, "vxinyou_tel_num_et", "19912345678");
        click(first, "vxinyou_next_btn");
        RegisterAccountDialog second = waitForDialog(RegisterAccountDialog.class);
        type(second, "vxinyou_username_et", "idplayer1");
        type(second, "vxinyou_password_et", "abcd1234");
        type(second, "vxinyou_repassword_et", "abcd1234");
        click(second, "vxinyou_register_btn");
        assertSignedIn(104);
        assertEquals("11010519491231002X", servers.account("idplayer1").idCardNo);
    }

    /** Guest login through the login dialog, confirmed in the one-key register dialog. */
    private RegisterSuccessDialog oneKeyRegistered(LoginDialog login) {
        click(login, "vxinyou_visitor_login_item");
        OneKeyRegisterDialog oneKey = waitForDialog(OneKeyRegisterDialog.class);
        click(oneKey, "vxinyou_confirm_btn");
        // Needs "visitor" in servers.loginPlatforms, which both callers add before the login
        // dialog opens.
        return waitForDialog(RegisterSuccessDialog.class);
    }

    @Test
    public void oneKeyGuestRegisterShowsTheAccountThenSignsIn() {
        servers.loginPlatforms.add("visitor");
        LoginDialog login = openLogin();
        RegisterSuccessDialog success = oneKeyRegistered(login);
        String username = ((TextView) view(success, "vxinyou_username_tv")).getText().toString();
        // The generated guest name starts with guest_, and that same name must be the saved
        // username after sign-in.
        assertTrue(username.startsWith("guest_"));
        click(success, "vxinyou_save_btn");
        // Advances the main looper three seconds so work posted by the save button runs before the
        // toast and sign-in checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowToast.showedToast("已保存至图库"));
        assertSignedIn(104);
        assertEquals(username, AccountStore.getSavedUsername(game));
        assertFalse(login.isShowing());
    }

    @Test
    public void screenshotThatCannotBeSavedIsNotReportedSaved() throws Exception {
        servers.loginPlatforms.add("visitor");
        RegisterSuccessDialog success = oneKeyRegistered(openLogin());
        // A plain file named gameportal is created in external storage first. With it in place,
        // saving must show the failure toast and never the success one, and sign-in still
        // completes with 104.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "gameportal").createNewFile());
        click(success, "vxinyou_save_btn");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowToast.showedToast("保存失败"));
        assertFalse(ShadowToast.showedToast("已保存至图库"));
        assertSignedIn(104);
    }

    @Test
    public void registerFormRules() {
        LoginDialog login = openLogin();
        click(login, "vxinyou_register_btn");
        RegisterDialog register = waitForDialog(RegisterDialog.class);
        // The checks run in order on one dialog: empty fields, a mismatched repeat password, an
        // unticked protocol box, then a taken username. Each step fixes the previous fault so only
        // the next check can fire. The first three toasts are checked at once, while the taken
        // name needs the server and is waited for.
        click(register, "vxinyou_register_btn");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, "vxinyou_username_et", "newbie01");
        type(register, "vxinyou_password_et", "abcd1234");
        type(register, "vxinyou_repassword_et", "abcd12345");
        click(register, "vxinyou_register_btn");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, "vxinyou_repassword_et", "abcd1234");
        ((android.widget.CheckBox) view(register, "vxinyou_protocol_cb")).setChecked(false);
        click(register, "vxinyou_register_btn");
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        servers.addAccount("taken01", "abcd1234");
        type(register, "vxinyou_username_et", "taken01");
        ((android.widget.CheckBox) view(register, "vxinyou_protocol_cb")).setChecked(true);
        click(register, "vxinyou_register_btn");
        waitFor(() -> promptText().startsWith("用户名已存在"));
    }

    @Test
    public void loginFormRules() {
        LoginDialog login = openLogin();
        // Login checks run in order: an empty username, then an empty password, then a two-letter
        // username with a valid password, which is refused as invalid.
        type(login, "vxinyou_username_et", "");
        click(login, "vxinyou_login_btn");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "vxinyou_username_et", "player01");
        type(login, "vxinyou_password_et", "");
        click(login, "vxinyou_login_btn");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "vxinyou_username_et", "ab");
        type(login, "vxinyou_password_et", "abcd1234");
        click(login, "vxinyou_login_btn");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("用户名不合法"));
    }
}
