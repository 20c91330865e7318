package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the init response. Code 1 means success; any other code, or a missing one (read as -1),
 * reports onInitFailed with the server msg, and a reply that is not JSON or has no data with the
 * network tip.
 */
final class InitResponseHandler extends JsonCallback {
    private InitCallback initCallback;
    private Activity activity;
    InitResponseHandler(InitCallback initCallback, Activity activity) {
        this.initCallback = initCallback;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        try {
            JSONObject jsonobject = new JSONObject(response);

            int code = jsonobject.optInt("code", -1);
            String msg = jsonobject.optString("msg", "");
            if (code != 1) {
                initCallback.onInitFailed(msg);
            } else {
                // getJSONObject throws when "data" is absent, which lands in the catch and reports
                // onInitFailed.
                JSONObject data = jsonobject.getJSONObject("data");
                // Channel login is used only when enabled and the channel is not the default SDK
                if (data.optInt("sdk_login", 100) == 1) {
                    if (!GameConfig.channelTag.equals("YYRHSDK")) {
                        GameConfig.channelLogin = true;
                    } else {
                        GameConfig.channelLogin = false;
                    }
                } else {
                    // Only when sdk_login is not 1 (a missing value reads as 100) is h5_web_host
                    // copied into GameConfig.webHost.
                    GameConfig.webHost = data.optString("h5_web_host", "");
                    GameConfig.channelLogin = false;
                }
                // A missing bswitch reads as 0.
                ResourceHelper.setBswitch(data.optInt("bswitch"));
                Logger.log("初始化成功。");
                initCallback.onInitSuccess("init success");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            initCallback.onInitFailed(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
        }
    }

    /**
     * A network failure goes to onInitError with the localized network tip, not to onInitFailed.
     */
    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        Logger.log(msg);
        initCallback.onInitError(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
    }
}
