/*
 * Runnable wrapper that passes its stored order id and parameter map to ApiRequests.queryOrder
 * when run, so an order query can be posted to a thread or handler.
 */
package com.ralvalix.sdk;

import com.ralvalix.api.ApiRequests;

import java.util.HashMap;

final class PostParamsTask implements Runnable {

    private SdkHelper sdkInstance;
    private String orderId;
    private HashMap params;


    PostParamsTask(SdkHelper sdkHelperInstance, String orderId, HashMap params) {
        this.sdkInstance = sdkHelperInstance;
        this.orderId = orderId;
        this.params = params;
    }


    @Override
    public final void run() {
        ApiRequests.queryOrder(orderId, params);
    }
}
