/*
 * Countdown callback that completes a login when its countdown ends, first running the helper's
 * post-login step, then notifying the login and ad callbacks.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.content.Context;

import com.ralvalix.ui.floating.CountdownCallback;

final class SdkLoginAction implements CountdownCallback {
    private SdkHelper sdk;
    private Context context;
    private String token;


    SdkLoginAction(SdkHelper sdkHelperInstance, Context context, String token) {
        this.sdk = sdkHelperInstance;
        this.context = context;
        this.token = token;
    }


    @Override
    public final void onFinish() {
        // The stored context must be an Activity, or this cast throws before any callback is
        // reached.
        this.sdk.postLoginSuccess((Activity) this.context);
        SDKEntry.getSdkInstance().loginCall.onLoginSuccess(this.token);
        SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess("Login Success");
    }
}
