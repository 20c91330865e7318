/*
 * Builds the exit-game confirmation dialog. It inflates the landscape or portrait layout and
 * stores the dialog and its two buttons in ConfirmDialog's static fields. Each button gets a click
 * listener that forwards to the listener set here. The setters return the builder for chaining.
 * The forwarding listeners read these fields only when a button is clicked, so the setters can be
 * called before or after create.
 */
package com.ralvalix.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;

public final class ExitGameDialogBuilder {
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private Context context;

    public ExitGameDialogBuilder(Context context) {
        this.context = context;
    }

    public final ConfirmDialog create() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each create call replaces the shared ConfirmDialog.instance, and that instance is what
        // the forwarding listeners pass to the callbacks.
        ConfirmDialog.instance = new ConfirmDialog(this.context, ResourceHelper.getStyleId(this.context, "yyrh_base_dialog"));
        View view = inflater.inflate(
                ResourceHelper.getLayoutId(this.context, GameConfig.isLandscape ? "yyrh_exit_game_dialog" : "yyrh_exit_game_dialog_protrait"),
                null
        );
        ConfirmDialog.instance.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 找到按钮
        ConfirmDialog.confirmButton = ConfirmDialog.instance.findViewById(ResourceHelper.getViewId(this.context, "find_pwd_confirm_btn"));
        ConfirmDialog.cancelButton = ConfirmDialog.instance.findViewById(ResourceHelper.getViewId(this.context, "find_pwd_cancel_btn"));

        // 设置按钮点击事件
        if (ConfirmDialog.confirmButton != null) {
            ConfirmDialog.confirmButton.setOnClickListener(new PositiveClickListener(this));
        }

        if (ConfirmDialog.cancelButton != null) {
            ConfirmDialog.cancelButton.setOnClickListener(new NegativeClickListener(this));
        }

        return ConfirmDialog.instance;
    }

    public final ExitGameDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public final ExitGameDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
