/*
 * Handler, bound to the looper of the thread that creates it, that turns each message carrying a
 * pay-info map into a POST to the map's url. It removes resend_times from the map first and passes
 * it to PaymentNotifyCallback as the retry count.
 */
package com.ralvalix.pay;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.http.HttpRequest;

import java.util.HashMap;

public final class PaymentNotifyHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        HashMap payInfo = (HashMap) msg.obj;
        String url = (String) payInfo.get("url");
        int times = 0;
        if (payInfo.containsKey("resend_times")) {
            times = Integer.valueOf((String) payInfo.get("resend_times"));
            payInfo.remove("resend_times");
        }
        HttpRequest.post(url, new PaymentNotifyCallback(this, times, payInfo));
    }
}
