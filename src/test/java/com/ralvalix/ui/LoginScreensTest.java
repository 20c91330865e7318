/*
 * Drives the official-mode login dialog and the dialogs it opens through their views. openLogin
 * forces a logged-out state, so login shows LoginDialog. The dialog opens on the register view
 * when no account is saved, and on the login view otherwise. The helpers fill fields, tap the
 * submit button and return the toast the checks leave. Saved accounts go into both shared
 * preferences and the account database's user table, which feed the prefilled fields and the
 * dropdown. The agreement and privacy links open WebDialogs, and exit shows a ConfirmDialog.
 */
package com.ralvalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvalix.SdkTestBase;
import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.ui.account.DatabaseHelper;
import com.ralvalix.ui.floating.WebDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkapi.SdkApiServer;

public class LoginScreensTest extends SdkTestBase {

    /**
     * Setting loginType to "LOGOUT" stops a saved account from logging in automatically, so the
     * dialog always appears.
     */
    private Dialog openLogin() {
        initSdk("0");
        GameConfig.loginType = "LOGOUT";
        SDKEntry.getSdkInstance().login(activity, game);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds a view by its resource name; a null result means the dialog's current view lacks it,
     * which the tests use to tell which view is showing.
     */
    private <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceHelper.getViewId(activity, name));
    }

    /**
     * Writes the account to the "yyrh" preferences and as a row in the user table; the row's time
     * orders the dropdown, so time 2000 is listed before 1000.
     */
    private void saveAccount(String name, String pwd, String time) {
        activity.getSharedPreferences("yyrh", 0).edit().putString("username", name).putString("password", pwd).commit();
        DatabaseHelper.execute(activity, "insert into user(name,pwd,time) values('" + name + "','" + pwd + "','" + time + "')");
    }

    /**
     * Fills the account and password, taps enter and returns the latest toast, which is the rule
     * message whenever a check fails.
     */
    private String enter(Dialog dialog, String account, String pwd) {
        this.<EditText>view(dialog, "yyrh_user_edit").setText(account);
        this.<EditText>view(dialog, "yyrh_pwd_edit").setText(pwd);
        view(dialog, "yyrh_enter_btn").performClick();
        return lastToast();
    }

    /**
     * Does the same on the register view; because the button is locked for 3 s after each tap, the
     * helper waits out the lock before the next call.
     */
    private String register(Dialog dialog, String account, String pwd) {
        this.<EditText>view(dialog, "reg_account_edit").setText(account);
        this.<EditText>view(dialog, "reg_pwd_edit").setText(pwd);
        Button button = view(dialog, "reg_compete_btn");
        button.performClick();
        assertFalse(button.isEnabled()); // locked 3 s on every tap
        idleFor(3000);
        assertTrue(button.isEnabled());
        return lastToast();
    }

    @Test
    public void noSavedAccountOpensRegisterView() {
        Dialog dialog = openLogin();
        assertTrue(dialog instanceof LoginDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(view(dialog, "reg_compete_btn"));
        // The dialog has no enter button, which shows it opened on the register view.
        assertNull(view(dialog, "yyrh_enter_btn"));
    }

    @Test
    public void savedAccountsFillLoginViewAndDropdownPicks() {
        saveAccount("older01", "oldpwd1", "1000");
        saveAccount("newer01", "newpwd1", "2000");
        Dialog dialog = openLogin();
        EditText user = view(dialog, "yyrh_user_edit");
        EditText pwd = view(dialog, "yyrh_pwd_edit");
        // The fields are filled from newer01, the account saved last and with the larger time.
        assertEquals("newer01", user.getText().toString());
        assertEquals("newpwd1", pwd.getText().toString());

        ListView list = view(dialog, "account_listview");
        assertEquals(View.GONE, list.getVisibility());
        view(dialog, "down_btn").performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // The dropdown rows are ApiRequests items, ordered newest first by time.
        assertEquals("newer01", ((ApiRequests) list.getAdapter().getItem(0)).userName);
        assertEquals("older01", ((ApiRequests) list.getAdapter().getItem(1)).userName);

        // Picking row 1 fills both fields from that account and hides the list again.
        list.performItemClick(null, 1, 1);
        assertEquals("older01", user.getText().toString());
        assertEquals("oldpwd1", pwd.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void loginViewRulesToastAndSendNothing() {
        Dialog dialog = openLogin();
        // Going back from the register view leads to an empty login view.
        view(dialog, "reg_back_btn").performClick(); // register view -> empty login view
        // The checks run in order: account empty, password empty, then a minimum of 6 characters
        // for each, so five characters fail.
        assertEquals(string("yyrh_band_need_account"), enter(dialog, "", "abcdef"));
        assertEquals(string("yyrh_band_need_pwd"), enter(dialog, "abcdef", ""));
        assertEquals(string("yyrh_account_limit_6"), enter(dialog, "abcde", "abcdef"));
        assertEquals(string("yyrh_pwd_limit_6"), enter(dialog, "abcdef", "abcde"));
        // Failed checks leave the enter button enabled and send no user_login request.
        assertTrue(view(dialog, "yyrh_enter_btn").isEnabled());
        assertTrue(SdkApiServer.requests("user_login").isEmpty());
    }

    @Test
    public void registerViewRulesToastAndPhoneButtonOpensPhoneView() {
        Dialog dialog = openLogin();
        // The view fills a random account and password; the agreement starts unchecked
        String account = this.<EditText>view(dialog, "reg_account_edit").getText().toString();
        // The generated account is "yyg" followed by seven word characters.
        assertTrue(account, account.matches("yyg\\w{7}"));
        String pwd = this.<EditText>view(dialog, "reg_pwd_edit").getText().toString();
        // With the agreement unchecked, even the generated pair only gets the agreement hint.
        assertEquals(string("yyrh_pls_checked_reg_tip"), register(dialog, account, pwd));

        this.<CheckBox>view(dialog, "cb_register").setChecked(true);
        // An all-digit account is refused, and lengths of 5 and 21 characters are refused for both
        // the account and the password.
        assertEquals(string("yyrh_acount_not_only_number"), register(dialog, "1234567", "abcdef"));
        assertEquals(string("yyrh_regist_account_error"), register(dialog, "abc12", "abcdef"));
        assertEquals(string("yyrh_regist_account_error"), register(dialog, "abcdefghij0123456789x", "abcdef"));
        assertEquals(string("yyrh_regist_pwd_error"), register(dialog, "abcdef", "abc12"));
        assertEquals(string("yyrh_regist_pwd_error"), register(dialog, "abcdef", "abcdefghij0123456789x"));
        // None of these taps reaches fast_register.
        assertTrue(SdkApiServer.requests("fast_register").isEmpty());

        // The phone button switches to the phone view inside the same dialog rather than opening a
        // new one.
        view(dialog, "reg_phone_btn").performClick();
        assertNotNull(view(dialog, "et_reg_compete_btn"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void protocolAndPrivacyLinksOpenWebDialogsAndEyeTogglesPassword() {
        Dialog dialog = openLogin();
        // Each pair holds a link view and the path its page must load.
        String[][] links = {{"tv_tip", "/protocol.html?"}, {"tv_private_policy", "/privacy_policy.html?"}};
        for (String[] link : links) {
            view(dialog, link[0]).performClick();
            Dialog web = ShadowDialog.getLatestDialog();
            assertTrue(web instanceof WebDialog);
            assertTrue(web.isShowing());
            // Runs queued work so that the WebView is laid out before its height is read.
            idleFor(0);
            // The page gets the window's room (Robolectric's WebView keeps no frame: its measured size tells)
            int height = view(web, "wb_user_info").getMeasuredHeight();
            assertTrue("page height " + height, height > activity.getResources().getDisplayMetrics().heightPixels / 2);
            String url = shadowOf((WebView) view(web, "wb_user_info")).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://sdkapi.example" + link[1]));
            // The game code 1001 comes last in the query string.
            assertTrue(url, url.endsWith("&game_code=1001"));
            // Dismissed so that the next link's dialog becomes the latest one.
            web.dismiss();
        }

        // Returns to the login view, which holds the password field and the eye button.
        view(dialog, "reg_back_btn").performClick();
        EditText pwd = view(dialog, "yyrh_pwd_edit");
        View eye = view(dialog, "down_eye_btn");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on the eye switches the password between hidden and shown.
        eye.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void exitDialogConfirmExitsAndCancelOnlyCloses() {
        initSdk("0");
        SDKEntry.getSdkInstance().exitGame(activity, game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        // Cancel closes the dialog without telling the game anything.
        view(dialog, "find_pwd_cancel_btn").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.has("onExit"));

        SDKEntry.getSdkInstance().exitGame(activity, game);
        dialog = ShadowDialog.getLatestDialog();
        Button confirm = view(dialog, "find_pwd_confirm_btn");
        assertEquals(string("yyrh_exit_game"), confirm.getText().toString());
        // The confirm button carries the exit label; tapping it closes the dialog and reports
        // onExit as "true".
        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", game.value("onExit"));
    }
}
