/*
 * Cancel-button handler for the auto-login loading dialog.
 */
package com.ralvalix.ui;

import android.content.DialogInterface;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private LoadingDialogBuilder builder;


    CancelClickListener(LoadingDialogBuilder loadingDialogBuilder) {
        builder = loadingDialogBuilder;
    }


    @Override
    public final void onClick(View view) {
        // Cancelling the shared timer stops the pending auto-login task.
        if (LoadingDialog.timer != null) {
            LoadingDialog.timer.cancel();
        }
        // Nulling the timer makes a later LoadingDialogBuilder.dismiss skip its cancel.
        LoadingDialog.timer = null;
        // Reported as a positive-button click on the shared dialog. The cancel listener must be
        // set, or this throws.
        builder.cancelListener.onClick(LoadingDialog.instance, DialogInterface.BUTTON_POSITIVE);
    }
}
