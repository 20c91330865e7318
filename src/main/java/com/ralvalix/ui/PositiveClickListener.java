/*
 * Forwards the exit dialog's confirm-button click to the builder's positive listener, passing the
 * shared ConfirmDialog.instance with BUTTON_POSITIVE as the button code.
 */
package com.ralvalix.ui;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    private ExitGameDialogBuilder dialogBuilder;

    PositiveClickListener(ExitGameDialogBuilder exitGameDialogBuilder) {
        this.dialogBuilder = exitGameDialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        this.dialogBuilder.positiveListener.onClick(ConfirmDialog.instance, DialogInterface.BUTTON_POSITIVE);
    }
}
