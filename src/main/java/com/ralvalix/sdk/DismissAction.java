/*
 * Dismiss listener that closes the LoginDialog it was built with when onDismiss fires, so other
 * code can end that dialog through the DismissListener interface.
 */
package com.ralvalix.sdk;

import com.ralvalix.ui.DismissListener;
import com.ralvalix.ui.LoginDialog;

final class DismissAction implements DismissListener {
    private SdkHelper sdk;
    private LoginDialog dialog;


    DismissAction(SdkHelper sdkHelperInstance, LoginDialog loginDialog) {
        this.sdk = sdkHelperInstance;
        this.dialog = loginDialog;
    }


    @Override
    public final void onDismiss() {
        this.dialog.dismiss();
    }
}
