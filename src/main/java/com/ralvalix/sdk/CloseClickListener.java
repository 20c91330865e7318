/*
 * Dialog button listener that dismisses the dialog it is attached to, whatever button code it
 * receives, and does nothing else.
 */
package com.ralvalix.sdk;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
    private SdkHelper sdk;


    CloseClickListener(SdkHelper sdkHelperInstance) {
        this.sdk = sdkHelperInstance;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
