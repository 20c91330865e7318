package com.ralvalix.sdk;

import com.ralvalix.api.ApiRequests;

import java.util.HashMap;

final class PostParamsTask implements Runnable {

    private SdkHelper sdkInstance;
    private String params;
    private HashMap paramMap;


    PostParamsTask(SdkHelper sdkHelperInstance, String params, HashMap paramMap) {
        this.sdkInstance = sdkHelperInstance;
        this.params = params;
        this.paramMap = paramMap;
    }


    @Override
    public final void run() {
        ApiRequests.queryOrder(params, paramMap);
    }
}
