/*
 * Handles the reply to a request for an SMS verification code and reports to a SendCodeCallback.
 * On code 1 it calls onSuccess with no arguments; otherwise it calls onFailure with the server
 * msg, or "验证码发送失败" when msg is missing. A network failure shows a blue toast and passes the same
 * network tip to onFailure.
 */
package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.SendCodeCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsCodeHandler extends JsonCallback {
    private Activity activity;
    private SendCodeCallback smsCodeCallback;
    SmsCodeHandler(Activity activity, SendCodeCallback sendCodeCallback) {
        this.activity = activity;
        this.smsCodeCallback = sendCodeCallback;
    }

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable body fails with "验证码发送失败".
            smsCodeCallback.onFailure("验证码发送失败");
            return;
        }
        // A missing code reads as -1 and counts as failure.
        int code = jsonObject.optInt("code", -1);
        if (code == 1) {
            jsonObject.optString("msg", "验证码发送成功");
            smsCodeCallback.onSuccess();
        } else {
            smsCodeCallback.onFailure(jsonObject.optString("msg", "验证码发送失败"));
        }
    }

    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        // The tip is looked up twice, once for the toast and once for the callback, so both show
        // the same text.
        new ToastHelper(activity, "blue", activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip"))).
                show();
        smsCodeCallback.onFailure(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
        Logger.log(msg);
    }
}
