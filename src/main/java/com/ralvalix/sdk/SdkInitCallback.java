/*
 * Relays SDK initialization results to both the ChannelSDK singleton and the init callback
 * registered on the SDK entry instance. Error and failure both show a blue toast with the message,
 * then report SDKInitFail to the channel SDK. They are forwarded to different methods of the init
 * callback. Success forwards the config string unchanged, and OAID results are ignored.
 */
package com.ralvalix.sdk;

import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.ui.ToastHelper;
import com.valbetro.sdk.ChannelSDK;

final class SdkInitCallback implements InitCallback {
    private SdkHelper sdk;


    SdkInitCallback(SdkHelper sdkHelperInstance) {
        this.sdk = sdkHelperInstance;
    }


    @Override
    public final void onInitError(String message) {
        // The toast is shown before either callback is told, using the helper's context.
        new ToastHelper(this.sdk.context, "blue", message).show();
        ChannelSDK.getInstance().SDKInitFail(message);
        SDKEntry.getSdkInstance().initCall.onInitError(message);
    }

    @Override
    public final void onInitSuccess(String config) {
        ChannelSDK.getInstance().SDKInitSuccess(config);
        SDKEntry.getSdkInstance().initCall.onInitSuccess(config);
    }

    @Override
    public final void onInitFailed(String message) {
        new ToastHelper(this.sdk.context, "blue", message).show();
        ChannelSDK.getInstance().SDKInitFail(message);
        SDKEntry.getSdkInstance().initCall.onInitFailed(message);
    }

    @Override
    public final void onGetOaid(boolean success, String oaid) {
    }
}
