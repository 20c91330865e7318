/*
 * Handles one payment-notification request and schedules retries. A reply whose JSON code is 1
 * reports success to the SDK's pay callback. Any other reply, or a network failure, re-queues the
 * same params map on PaymentNotifyHandler with a growing delay. The retry count travels in the map
 * as resend_times, which the handler reads back, so at most six requests are made in total.
 */
package com.ralvalix.pay;

import android.os.Message;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentNotifyCallback extends JsonCallback {
    private HashMap params;
    private PaymentNotifyHandler handler;
    private int retryCount;

    PaymentNotifyCallback(PaymentNotifyHandler handler, int retryCount, HashMap params) {
        this.handler = handler;
        this.retryCount = retryCount;
        this.params = params;
    }

    @Override
    public final void onSuccess(Object json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject((String) json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // a body that is not JSON counts as a failed notification
        int code = obj != null ? obj.optInt("code", -1) : -1;
        if (code == 1) {
            SDKEntry.getSdkInstance().payCall.onPaySuccess("pay success");
        } else if (this.retryCount < 5) {
            // Stored as text because the handler parses it with Integer.valueOf; the first request
            // carries no such key and counts as 0.
            this.params.put("resend_times", "" + (this.retryCount + 1));
            Message msg = new Message();
            // what is set to 1, but the handler does not check it.
            msg.what = 1;
            msg.obj = this.params;
            Logger.log("PaymentNotify-payInfo:" + this.params.toString());
            switch (this.retryCount) {
                case 0:
                    this.handler.sendMessageDelayed(msg, 10000);
                    break;
                case 1:
                    this.handler.sendMessageDelayed(msg, 30000);
                    break;
                case 2:
                    this.handler.sendMessageDelayed(msg, 60000);
                    break;
                case 3:
                    this.handler.sendMessageDelayed(msg, 180000);
                    break;
                case 4:
                    this.handler.sendMessageDelayed(msg, 300000);
                    break;
            }
        }
    }

    @Override
    public final void onFailure(String reason) {
        // Network or HTTP failures follow the same schedule as a rejected reply: count 2, for
        // example, stores resend_times 3 and sends again after 60 seconds.
        if (this.retryCount < 5) {
            this.params.put("resend_times", "" + (this.retryCount + 1));
            Message msg = new Message();
            msg.what = 1;
            msg.obj = this.params;
            Logger.log("PaymentNotify-payInfo: NetWork Error" + this.params.toString());
            switch (this.retryCount) {
                case 0:
                    this.handler.sendMessageDelayed(msg, 10000);
                    return;
                case 1:
                    this.handler.sendMessageDelayed(msg, 30000);
                    return;
                case 2:
                    this.handler.sendMessageDelayed(msg, 60000);
                    return;
                case 3:
                    this.handler.sendMessageDelayed(msg, 180000);
                    return;
                case 4:
                    this.handler.sendMessageDelayed(msg, 300000);
                    return;
                default:
                    return;
            }
        }
    }
}
