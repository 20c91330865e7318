package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.callback.PayOrderCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a pay order. On code 1, adds url, order_id and 3rdext to the caller's orderParams map
 * and passes that same map to onPaySuccess. A reply that is not JSON, or has no data, calls
 * onPayFailed with the network tip.
 */
final class PayOrderHandler extends JsonCallback {
    private Activity activity;
    private PayOrderCallback payOrderCallback;
    private HashMap orderParams;

    PayOrderHandler(Activity activity, PayOrderCallback orderCallback, HashMap paramMap) {
        this.activity = activity;
        this.payOrderCallback = orderCallback;
        this.orderParams = paramMap;
    }

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        ToastHelper.hideLoading();
        try {
            JSONObject jsonobject = new JSONObject(response);
            int code = jsonobject.optInt("code", -1);
            if (code != 1) {
                // optString without a default yields "" when msg is missing.
                String msg = jsonobject.optString("msg");
                payOrderCallback.onPayFailed(msg);
            } else {
                JSONObject data = jsonobject.getJSONObject("data");
                // Channel pay applies only when sdk_pay is 1 (a missing value reads as 100) and
                // the channel tag is not "YYRHSDK". In that case no url is put and channelPay is
                // true.
                if (data.optInt("sdk_pay", 100) == 1) {
                    if (!GameConfig.channelTag.equals("YYRHSDK")) {
                        GameConfig.channelPay = true;
                    } else {
                        // For SDK-side pay, the web pay url is stored under "url" and channel pay is
                        // off.
                        orderParams.put("url", data.optString("pay_web_url", ""));
                        GameConfig.channelPay = false;
                    }
                } else {
                    orderParams.put("url", data.optString("pay_web_url", ""));
                    GameConfig.channelPay = false;
                }
                // order_id and 3rdext are always put, as empty strings when missing.
                orderParams.put("order_id", data.optString("order_id", ""));
                orderParams.put("3rdext", data.optString("3rdext", ""));
                payOrderCallback.onPaySuccess(orderParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            payOrderCallback.onPayFailed(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
        }
    }

    /**
     * A network failure shows a toast and calls onPayFailed with the same tip used for other
     * failures.
     */
    @Override
    public final void onFailure(String msg) {
        ToastHelper.hideLoading();
        new ToastHelper(activity, "blue", activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip"))).
                show();
        payOrderCallback.onPayFailed(activity.getString(ResourceHelper.getStringId(activity, "yyrh_network_error_tip")));
        Logger.log(msg);
    }
}
