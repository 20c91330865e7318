package com.ralvalix.api;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On code 1, stores the "rn_bd" value in GameConfig.realNameBind. No callback is invoked in either case.
 */
final class RealNameBdHandler extends JsonCallback {

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = jsonObject.optInt("code", -1);
        if (code == 1) {
            String realNameBind = "";
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                // A missing rn_bd, or a missing data object, leaves realNameBind set to the empty
                // string.
                realNameBind = data.optString("rn_bd", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameConfig.realNameBind = realNameBind;
        }
    }

    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        Logger.log(msg);
    }
}
