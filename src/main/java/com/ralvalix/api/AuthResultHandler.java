package com.ralvalix.api;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.ui.ResultCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the password reset (phone_modify_pwd). Code 1 calls onSuccess and any other code
 * calls onError, both with the server msg.
 */
final class AuthResultHandler extends JsonCallback {
    private ResultCallback resultCallback;
    AuthResultHandler(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        JSONObject jsonObject = new JSONObject();
        String msg = "";
        try {
            jsonObject = new JSONObject(response);
            // optString without a default yields "" when msg is missing.
            msg = jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = jsonObject.optInt("code", -1);
        if (code != 1) {
            resultCallback.onError(msg);
        } else {
            resultCallback.onSuccess(msg);
        }
    }

    /**
     * A network failure is only logged, and resultCallback is not called.
     */
    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        Logger.log(msg);
    }
}
