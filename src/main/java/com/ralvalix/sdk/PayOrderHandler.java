/*
 * Receives the order-creation result from ApiRequests.pay and decides how the payment continues. A
 * failure goes straight to the game's PayCallback. A success is paid through the channel SDK when
 * GameConfig.channelPay is set. Otherwise the ad callbacks are told of the order and the pay page
 * at the params key "url" is shown.
 */
package com.ralvalix.sdk;

import android.app.Activity;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;

import java.util.HashMap;

final class PayOrderHandler implements PayOrderCallback {
    private SDKEntry entry;
    private Activity activity;
    private PayCallback callback;

    PayOrderHandler(SDKEntry entry, Activity activity, PayCallback callback) {
        this.entry = entry;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onPayFailed(String message) {
        callback.onPayFailed(message);
    }

    @Override
    public final void onPaySuccess(HashMap params) {
        if (GameConfig.channelPay) {
            entry.channelSdk.SDKPay(activity, params, entry.tCallBack);
        } else {
            entry.adSdkCallback.onCreateOrder(params);
            SdkHelper.showPayUrl(activity, params);
        }
    }
}
