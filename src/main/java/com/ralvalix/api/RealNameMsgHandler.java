/*
 * Loads the real-name binding state and reports it once per reply body through SDKEntry's
 * realNameMsgCallback, with a success flag and the rn_bd value. On code 1 it also stores rn_bd in
 * GameConfig.realNameBind. A network failure only logs, and no callback runs.
 */
package com.ralvalix.api;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class RealNameMsgHandler extends JsonCallback {

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        // The empty starting object makes an unparsable body read as code -1, which takes the
        // failure branch.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject = new JSONObject(response);
            jsonobject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean success = false;
        String realNameBind = "";
        int code = jsonobject.optInt("code", -1);
        RealNameMsgCallback realNameMsgCallback;
        // Any code other than 1 reports success false with an empty realNameBind.
        if (code != 1) {
            success = false;
            realNameMsgCallback = SDKEntry.getSdkInstance().realNameMsgCallback;
        } else {
            try {
                JSONObject data = jsonobject.getJSONObject("data");
                realNameBind = data.optString("rn_bd", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On code 1, success is true even when data or rn_bd is missing, and realNameBind is then "".
            GameConfig.realNameBind = realNameBind;
            success = true;
            realNameMsgCallback = SDKEntry.getSdkInstance().realNameMsgCallback;
        }
        // Both branches fetch the same SDK callback, so it is called exactly once whichever branch
        // ran.
        realNameMsgCallback.onLoadRealNameMsg(success, realNameBind);
    }

    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        Logger.log(msg);
    }
}
