package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.callback.RegisterCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account registration response. It uses the same data mapping as LoginHandler but leaves realNameBind,
 * loginType and isRealName untouched.
 */
final class RegisterHandler extends JsonCallback {
    private Activity activity;
    private RegisterCallback registerCallback;
    RegisterHandler(RegisterCallback registerCallback, Activity activity) {
        this.registerCallback = registerCallback;
        this.activity = activity;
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
        // A missing code reads as -1 and counts as failure, as does a reply that is not JSON or has no
        // data. The msg defaults to "注册失败".
        if (code != 1 || data == null) {
            Logger.log("注册账号失败:"+jsonObject.optString("msg", "注册失败"));
            registerCallback.onRegisterFailed(jsonObject.optString("msg", "注册失败"));
        } else {
            String token = data.optString("token", "");
            GameConfig.uid = data.optString("uid", "");
            GameConfig.userName = data.optString("uname", "");
            GameConfig.channelUid = data.optString("channel_uid", "");
            Logger.log("注册账号成功。");
            registerCallback.onRegisterSuccess(token);
        }
    }

    /**
     * A network failure goes to onRegisterFailed, the same method as a server rejection. It passes
     * the localized network tip and shows no toast.
     */
    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        registerCallback.onRegisterFailed(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
    }
}
