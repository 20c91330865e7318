/*
 * Exit confirmation handler that closes the dialog, tells the ad callback the game is exiting for
 * the held activity, then reports a confirmed exit (true) to the exit callback.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    private SdkHelper sdk;
    private Activity activity;


    ExitClickListener(SdkHelper sdkHelperInstance, Activity activity) {
        this.sdk = sdkHelperInstance;
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Runs in this order: dialog first, ad callback second, exit callback last.
        SDKEntry.getSdkInstance().adSdkCallback.onExitGame(this.activity);
        SDKEntry.getSdkInstance().exitCall.onExit(true);
    }
}
