/*
 * Themed dialog for auto-login. Its static fields hold the live instance, its cancel button, its
 * tip text and the auto-login timer, which LoadingDialogBuilder.build sets and the cancel and
 * dismiss paths read.
 */
package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;

public final class LoadingDialog extends Dialog {

    static LoadingDialog instance;
    static Button cancelButton;
    static Timer timer;
    static TextView tipText;


    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
