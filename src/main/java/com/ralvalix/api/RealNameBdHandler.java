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
    public final void onSuccess(Object stringBuilder) {
        String str = (String) stringBuilder;
        ToastHelper.hideLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = jsonObject.optInt("code", -1);
        if (code == 1) {
            String uid = "";
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                // A missing rn_bd, or a missing data object, leaves realNameBind set to the empty
                // string.
                uid = data.optString("rn_bd", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameConfig.realNameBind = uid;
        }
    }

    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        Logger.log(msg);
    }
}
