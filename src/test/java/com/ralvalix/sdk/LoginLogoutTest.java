/*
 * Covers login and logout in both modes. In channel mode, login goes through the channel SDK
 * object and then a "channel_login" request to the server. A successful login stores the uid, user
 * name and channel uid in GameConfig, and the channel callback can also report a later login that
 * the server rejects. In official mode, a saved account and GameConfig.loginType decide whether
 * login shows the login dialog or starts an automatic login behind a loading dialog that can be
 * cancelled.
 */
package com.ralvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralvalix.SdkTestBase;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.ui.LoadingDialog;
import com.ralvalix.ui.LoginDialog;
import com.xipu.msdk.XiPuSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkapi.SdkApiServer;

public class LoginLogoutTest extends SdkTestBase {

    @Test
    public void channelLoginThenLogout() {
        // Set before init, so that the channel login sends the rn_data checked below.
        XiPuSDK.setIdentityStatus("2");
        initSdk("1");
        SDKEntry.getSdkInstance().login(activity, game);
        await(() -> game.has("onLoginSuccess"));
        String openid = XiPuSDK.getInstance().openid;
        // The token handed to the game must be 32 lowercase hex characters.
        assertTrue(game.value("onLoginSuccess").matches("[0-9a-f]{32}"));
        assertEquals("10000", GameConfig.uid);
        // The user name is the openid with a "c" prefix, and the channel uid is the openid
        // unchanged.
        assertEquals("c" + openid, GameConfig.userName);
        assertEquals(openid, GameConfig.channelUid);
        assertTrue(SdkApiServer.requests("channel_login").get(0).get("sdk_params")
                .contains("\"rn_data\":[\"rn_adult\",\"1\"]"));

        SDKEntry.getSdkInstance().logout();
        assertTrue(game.has("onLogoutSuccess"));
        // Logout also clears the channel's openid.
        assertNull(XiPuSDK.getInstance().openid);
    }

    @Test
    public void rejectedChannelLoginReportsServerMessage() {
        initSdk("1");
        SDKEntry.getSdkInstance().login(activity, game);
        await(() -> game.has("onLoginSuccess"));
        // the channel reports a login whose sign does not check out
        SDKEntry.getSdkInstance().tCallBack.onLoginChannelCallback(
                "{\"openid\":\"o1\",\"timestamp\":\"1\",\"sign\":\"bad\"}");
        await(() -> game.has("onLoginFailed"));
        assertEquals("渠道登录验证失败", game.value("onLoginFailed"));
        assertEquals("渠道登录验证失败", lastToast());

        // a rejection without a data object reaches the game too
        game.events.clear();
        // A reply with code 0 and only a msg field still reaches onLoginFailed with that msg.
        SdkApiServer.set("answer.channel_login", "{\"code\":0,\"msg\":\"账号已封禁\"}");
        SDKEntry.getSdkInstance().tCallBack.onLoginChannelCallback(
                "{\"openid\":\"o1\",\"timestamp\":\"1\",\"sign\":\"bad\"}");
        await(() -> game.has("onLoginFailed"));
        assertEquals("账号已封禁", game.value("onLoginFailed"));
        assertEquals("账号已封禁", lastToast());
    }

    @Test
    public void officialLogoutSkipsAutoLoginNextTime() {
        initSdk("0");
        SDKEntry.getSdkInstance().login(activity, game);
        // as LoginResultCallback does after a server login: the account is saved
        SdkHelper.getInstance(activity).onLoginAccount(activity, "player01", "secret1", "token");
        SDKEntry.getSdkInstance().logout();
        assertTrue(game.has("onLogoutSuccess"));
        // Logout stores "LOGOUT" as the login type, and the next login reads it to show the login
        // dialog instead of logging in automatically.
        assertEquals("LOGOUT", GameConfig.loginType);

        SDKEntry.getSdkInstance().login(activity, game);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // a saved account without a logout logs in automatically
        GameConfig.loginType = "LOGIN";
        SDKEntry.getSdkInstance().login(activity, game);
        Dialog auto = ShadowDialog.getLatestDialog();
        assertTrue(auto instanceof LoadingDialog);
        assertTrue(auto.isShowing());
        // cancel it, so its timer does not fire later
        auto.findViewById(activity.getResources().getIdentifier("yyrh_auto_cancel_btn", "id",
                activity.getPackageName())).performClick();
        assertFalse(auto.isShowing());
    }
}
