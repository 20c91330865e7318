/*
 * Dialog button listener that closes the clicked dialog on any button press and ignores the button
 * code it is given.
 */
package com.ralvalix.sdk;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private SdkHelper sdk;


    DismissClickListener(SdkHelper sdkHelperInstance) {
        this.sdk = sdkHelperInstance;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
