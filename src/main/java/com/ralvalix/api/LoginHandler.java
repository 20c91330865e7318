package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account login response. On code 1 with a data object, fills GameConfig from data and passes the
 * token to onLoginSuccess. Otherwise calls onLoginFailed with the server msg, defaulting to "登录失败".
 */
final class LoginHandler extends JsonCallback {
    private Activity activity;
    private LoginCallback loginCallback;

    LoginHandler(Activity activity, LoginCallback callback) {
        this.activity = activity;
        loginCallback = callback;
    }

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        JSONObject jsonObject = new JSONObject();
        JSONObject data = null;
        try {
            jsonObject = new JSONObject(response);
            data = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = jsonObject.optInt("code", -1);
        if (code != 1 || data == null) {
            Logger.log("登录失败:" + jsonObject.optString("msg", "登录失败"));
            loginCallback.onLoginFailed(jsonObject.optString("msg", "登录失败"));
        } else {
            String token = data.optString("token", "");
            // uid, uname, channel_uid and rn_bd go to GameConfig, as in ChannelLoginHandler.
            GameConfig.uid = data.optString("uid", "");
            GameConfig.userName = data.optString("uname", "");
            GameConfig.channelUid = data.optString("channel_uid", "");
            GameConfig.realNameBind = data.optString("rn_bd", "");
            GameConfig.loginType = "LOGIN";
            // A missing is_rn reads as 0, so isRealName becomes false.
            if (data.optInt("is_rn") == 0) {
                GameConfig.isRealName = false;
            } else {
                GameConfig.isRealName = true;
            }
            Logger.log("登录成功。");
            loginCallback.onLoginSuccess(token);
        }

    }

    /**
     * A network failure shows a toast and also calls onLoginError with the same localized tip.
     */
    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        new ToastHelper(activity, "blue", activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip"))).
                show();
        loginCallback.onLoginError(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
    }
}
