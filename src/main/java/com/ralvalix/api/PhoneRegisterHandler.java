/*
 * Handles the phone registration reply and reports to a MessageListener: onMessage with the token
 * on success, onError otherwise. Success needs code 1 and a data object. A network failure reports
 * the localized network tip to onError, with no toast.
 */
package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.MessageListener;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneRegisterHandler extends JsonCallback {
    private Activity activity;
    private MessageListener phoneRegisterCallback;

    PhoneRegisterHandler(MessageListener messageListener, Activity activity) {
        phoneRegisterCallback = messageListener;
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        // Starting from an empty object means an unparsable body reads code as -1 and msg as the
        // default "手机注册失败".
        JSONObject jsonObject = new JSONObject();
        JSONObject data = null;
        try {
            jsonObject = new JSONObject(response);
            data = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = jsonObject.optInt("code", -1);
        // A null data covers both a parse failure and a missing data object, so even code 1 fails
        // without data.
        if (code != 1 || data == null) {
            Logger.log("手机注册失败:"+jsonObject.optString("msg", "手机注册失败"));
            phoneRegisterCallback.onError(jsonObject.optString("msg", "手机注册失败"));
        } else {
            // Same data mapping as RegisterHandler: uid, uname and channel_uid.
            String token = data.optString("token", "");
            GameConfig.uid = data.optString("uid", "");
            GameConfig.userName = data.optString("uname", "");
            GameConfig.channelUid = data.optString("channel_uid", "");
            Logger.log("手机注册成功，正在登录游戏。");
            // GameConfig is filled before onMessage, so the listener already sees the new uid.
            phoneRegisterCallback.onMessage(token);
        }
    }

    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        phoneRegisterCallback.onError(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
        Logger.log(msg);
    }
}
