package com.ralvalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkapi.SdkApiServer;

import java.util.Map;

public class PhoneScreensTest extends SdkTestBase {
    private static final String WRONG_CODE = "0000"; // the server issues 6-digit codes

    private Dialog openLogin() {
        GameConfig.loginType = "LOGOUT";
        SDKEntry.getSdkInstance().login(activity, game);
        return ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceHelper.getViewId(activity, name));
    }

    private void type(Dialog dialog, String phone, String code, String pwd) {
        this.<EditText>view(dialog, "et_user_phone").setText(phone);
        this.<EditText>view(dialog, "et_user_code").setText(code);
        this.<EditText>view(dialog, "et_user_pwd").setText(pwd);
    }

    /** Taps get-code, waits for the server's answer to lock the button; returns the seconds it shows. */
    private int getCode(Dialog dialog, String phone, String action) {
        Button button = view(dialog, "btn_get_code");
        type(dialog, phone, "", "");
        button.performClick();
        await(() -> !button.isEnabled());
        // "60s", or "59s" once the first tick ran (the clock may move while waiting for the server)
        String shown = button.getText().toString();
        assertTrue(shown, shown.matches("60s|59s"));
        assertEquals(string("yyrh_send_code_success"), lastToast());
        Map<String, String> sent = SdkApiServer.requests("phone_captcha").get(0);
        assertEquals(phone, sent.get("phone"));
        assertEquals(action, sent.get("action"));
        return Integer.parseInt(shown.replace("s", ""));
    }

    private void awaitToast(String text) {
        await(() -> text.equals(lastToast()));
    }

    @Test
    public void phoneRegisterCountsDownThenLogsInAndSavesAccount() {
        initSdk("0");
        Dialog dialog = openLogin();
        view(dialog, "reg_phone_btn").performClick();
        String phone = "13800000001";
        type(dialog, "138000000", "", "");
        view(dialog, "btn_get_code").performClick();
        assertEquals(string("yyrh_pls_input_right_phone"), lastToast());
        assertTrue(SdkApiServer.requests("phone_captcha").isEmpty());

        int left = getCode(dialog, phone, "register");
        Button codeButton = view(dialog, "btn_get_code");
        idleFor(1000);
        assertEquals((left - 1) + "s", codeButton.getText().toString());

        this.<CheckBox>view(dialog, "cb_register").setChecked(true);
        type(dialog, phone, WRONG_CODE, "secret1");
        view(dialog, "et_reg_compete_btn").performClick();
        awaitToast("验证码错误");
        assertFalse(game.has("onLoginSuccess"));

        SdkApiServer.set("answer.phone_register", "<html>502 Bad Gateway</html>");
        view(dialog, "et_reg_compete_btn").performClick();
        awaitToast("手机注册失败");
        assertFalse(game.has("onLoginSuccess"));
        SdkApiServer.set("answer.phone_register", null);

        idleFor(59000);
        assertTrue(codeButton.isEnabled());
        assertEquals(string("yyrh_get_phone_code"), codeButton.getText().toString());

        type(dialog, phone, SdkApiServer.issuedCode(phone, "register"), "secret1");
        view(dialog, "et_reg_compete_btn").performClick();
        await(() -> game.has("onLoginSuccess"));
        assertTrue(game.value("onLoginSuccess").matches("[0-9a-f]{32}"));
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = activity.getSharedPreferences("yyrh", 0);
        assertEquals(phone, prefs.getString("username", ""));
        assertEquals("secret1", prefs.getString("password", ""));

        Dialog next = openLogin();
        assertEquals(phone, this.<EditText>view(next, "yyrh_user_edit").getText().toString());
        ListView list = view(next, "account_listview");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(phone, ((ApiRequests) list.getAdapter().getItem(0)).userName);
    }

    @Test
    public void phoneRegisterRulesToastAndSendNothing() {
        initSdk("0");
        Dialog dialog = openLogin();
        view(dialog, "reg_phone_btn").performClick();
        String[][] cases = {
                {"138000000", "123456", "secret1", "yyrh_pls_input_right_phone"},
                {"13800000001", "123456", "12345", "yyrh_pwd_limit_6"},
                {"13800000001", "123", "secret1", "yyrh_pls_input_right_code"},
                {"13800000001", "123456", "secret1", "yyrh_pls_checked_reg_tip"}}; // agreement unchecked
        for (String[] c : cases) {
            type(dialog, c[0], c[1], c[2]);
            view(dialog, "et_reg_compete_btn").performClick();
            assertEquals(string(c[3]), lastToast());
        }
        assertTrue(view(dialog, "et_reg_compete_btn").isEnabled());
        assertTrue(SdkApiServer.requests("phone_register").isEmpty());
    }

    @Test
    public void findPasswordResetsSavedAccountAndReturnsToLogin() {
        String phone = "13800000002";
        activity.getSharedPreferences("yyrh", 0).edit().putString("username", phone).putString("password", "oldpwd1").commit();
        DatabaseHelper.execute(activity, "insert into user(name,pwd,time) values('13800000002','oldpwd1','1000')");
        initSdk("0");
        Dialog dialog = openLogin();
        view(dialog, "tv_forget_pwd").performClick();
        getCode(dialog, phone, "modify_pwd");

        type(dialog, phone, WRONG_CODE, "newpwd1");
        view(dialog, "reg_compete_btn").performClick();
        awaitToast("验证码错误");
        assertNotNull(view(dialog, "btn_get_code"));

        // a reply that is not JSON fails without a message
        SdkApiServer.set("answer.phone_modify_pwd", "<html>502 Bad Gateway</html>");
        view(dialog, "reg_compete_btn").performClick();
        awaitToast("");
        assertNotNull(view(dialog, "btn_get_code"));
        SdkApiServer.set("answer.phone_modify_pwd", null);

        type(dialog, phone, SdkApiServer.issuedCode(phone, "modify_pwd"), "newpwd1");
        view(dialog, "reg_compete_btn").performClick();
        awaitToast("密码修改成功");
        assertEquals("newpwd1", this.<EditText>view(dialog, "yyrh_pwd_edit").getText().toString()); // login view back
        assertEquals("newpwd1", activity.getSharedPreferences("yyrh", 0).getString("password", ""));
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        Cursor rows = db.rawQuery("select pwd from user where name = ?", new String[]{phone});
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("newpwd1", rows.getString(0));
        rows.close();
        db.close();
    }
}
