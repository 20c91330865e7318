/*
 * Forwards the exit dialog's cancel-button click to the builder's negative listener, passing the
 * shared ConfirmDialog.instance with BUTTON_NEGATIVE as the button code.
 */
package com.ralvalix.ui;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    private ExitGameDialogBuilder dialogBuilder;

    NegativeClickListener(ExitGameDialogBuilder exitGameDialogBuilder) {
        this.dialogBuilder = exitGameDialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        this.dialogBuilder.negativeListener.onClick(ConfirmDialog.instance, DialogInterface.BUTTON_NEGATIVE);
    }
}
