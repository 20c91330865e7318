/*
 * Countdown callback that, when its countdown ends, clears the cached channel uid, user name and
 * uid in GameConfig, but only while realNameBind is empty.
 */
package com.ralvalix.sdk;

import android.content.Context;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.ui.floating.CountdownCallback;

final class ClearAccountAction implements CountdownCallback {
    private SdkHelper sdk;
    private Context context;
    private String token;


    ClearAccountAction(SdkHelper sdkHelperInstance, Context context, String token) {
        this.sdk = sdkHelperInstance;
        this.context = context;
        this.token = token;
    }


    @Override
    public final void onFinish() {
        // Any non-empty realNameBind leaves all three identity fields untouched.
        if (GameConfig.realNameBind.equals("")) {
            GameConfig.channelUid = "";
            GameConfig.userName = "";
            GameConfig.uid = "";
        }
    }
}
