/*
 * Handles the reply to a channel login check. On code 1 it copies uid, uname, channel_uid and
 * rn_bd from the data object into GameConfig, passes the whole data object as JSON text to the
 * SDK's tCallBack.onLoginChannelSuccess, and then passes the token to the LoginCallback. Every
 * failure with a reply body goes to both onLoginFailed and tCallBack.onLoginChannelFail. A network
 * failure shows a toast and calls onLoginError, and tCallBack is not called.
 */
package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelLoginHandler extends JsonCallback {
    private Activity activity;
    private LoginCallback loginCallback;

    ChannelLoginHandler(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.loginCallback = callback;
    }

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        JSONObject jsonObject = null;
        JSONObject data = null;
        String msg = "登录验证失败";
        // msg is read before data, so when only "data" is missing the channel failure still carries
        // the server msg. If the body is not JSON at all, msg keeps its default.
        try {
            jsonObject = new JSONObject(response);
            msg = jsonObject.optString("msg", "登录验证失败");
            data = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            loginCallback.onLoginFailed(msg);
            SDKEntry.getSdkInstance().tCallBack.
                    onLoginChannelFail(msg);
            // A parse failure or a missing data object is reported to both here and returns.
            return;
        }

        // code is read only after data was found, so a reply that has data but no code still
        // fails, because the missing code reads as -1.
        int code = jsonObject.optInt("code", -1);
        if (code != 1) {
            Logger.log("登录验证失败");
            loginCallback.onLoginFailed(jsonObject.
                    optString("msg", "登录验证失败"));
            SDKEntry.getSdkInstance().tCallBack.
                    onLoginChannelFail(jsonObject.optString("msg", "登录验证失败"));
        } else {
            // A missing token becomes "" and onLoginSuccess is still called with it.
            String token = data.optString("token", "");
            GameConfig.uid = data.optString("uid", "");
            GameConfig.userName = data.optString("uname", "");
            GameConfig.channelUid = data.optString("channel_uid", "");
            GameConfig.realNameBind = data.optString("rn_bd", "");

            // GameConfig is filled before either callback runs, so both see the new uid and name.
            SDKEntry.getSdkInstance().tCallBack.
                    onLoginChannelSuccess(data.toString());
            Logger.log("渠道登录验证成功。");
            loginCallback.onLoginSuccess(token);
        }
    }

    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        // The same network tip string is used for the toast and for onLoginError.
        new ToastHelper(activity, "blue", activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip"))).
                show();
        loginCallback.onLoginError(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
        Logger.log(msg);
    }
}
