/*
 * Themed dialog whose static fields let classes in the package share a confirm dialog instance and
 * its two buttons.
 */
package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

public final class ConfirmDialog extends Dialog {
    static Button confirmButton;
    static Button cancelButton;
    static ConfirmDialog instance;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }
}
