/*
 * Each instance wraps a short custom toast that shows a message and an icon chosen by type name,
 * shown through show. The static side keeps one loading dialog tied to one activity. showLoading
 * reuses the dialog for the same activity, rebuilds it for a new one, updates its message and
 * posts the show to the UI thread. hideLoading and isLoadingShowing act on that same dialog.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalix.permission.ResourceHelper;

public class ToastHelper {

    static Dialog loadingDialog;
    private static Activity loadingActivity;
    private Toast toast;
    private ImageView iconView;
    private TextView messageView;


    public ToastHelper(Context context, String iconType, String message) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceHelper.getLayoutId(context, "yyrh_toast_style"), null);
        this.messageView = view.findViewById(ResourceHelper.getViewId(context, "yyrh_toast_text"));
        this.messageView.setText(message);
        this.iconView = view.findViewById(ResourceHelper.getViewId(context, "yyrh_toast_iv"));
        // The icon resource name is the prefix plus iconType, so "blue" resolves
        // yyrh_toast__info_icon_blue.
        this.iconView.setImageResource(ResourceHelper.getImageId(context, "yyrh_toast__info_icon_" + iconType));
        // A new instance always starts with toast null, so each ToastHelper creates its own Toast.
        if (this.toast == null) {
            this.toast = new Toast(context);
        }
        this.toast.setDuration(Toast.LENGTH_SHORT);
        this.toast.setView(view);
    }


    public static void showLoading(Activity activity, String message) {
        // A dialog still showing for an earlier activity is closed before it is replaced.
        if (loadingDialog != null && activity != loadingActivity && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loadingDialog == null || activity != loadingActivity) {
            loadingActivity = activity;
            loadingDialog = new Dialog(activity, ResourceHelper.getStyleId(activity, "yyrh_progress_dialog"));
            loadingDialog.setContentView(ResourceHelper.getLayoutId(activity, "yyrh_dialog_progress"));
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView) loadingDialog.findViewById(ResourceHelper.getViewId(activity, "id_tv_loadingmsg"))).setText(message);
        }
        // When the dialog is reused for the same activity, only the message changes. After a
        // rebuild, this sets the same text again.
        if (!(loadingDialog == null || activity != loadingActivity)) {
            ((TextView) loadingDialog.findViewById(ResourceHelper.getViewId(activity, "id_tv_loadingmsg"))).setText(message);
        }
        // Only the show is posted through runOnUiThread. Building the dialog above happens on the
        // calling thread.
        activity.runOnUiThread(new ShowLoadingRunnable());
    }

    public static boolean isLoadingShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public static void hideLoading() {
        // hideLoading keeps the dialog and activity references, so a later showLoading for the
        // same activity reuses the dialog.
        if (loadingDialog != null && loadingActivity != null) {
            loadingDialog.dismiss();
        }
    }

    public void show() {
        this.toast.show();
    }
}
