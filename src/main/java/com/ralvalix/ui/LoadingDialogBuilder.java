/*
 * Builds and drives the auto-login loading dialog. build inflates the layout into a fresh
 * LoadingDialog stored in its static fields, starts the gear animation, shows the saved username
 * in the tip and schedules AutoLoginTask on a new timer. The flow then ends through dismiss,
 * called by the task's callback, or through the cancel listener. setCancelListener and setCallback
 * must come before those paths run, and build before dismiss.
 */
package com.ralvalix.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.loading.AutoLoginLoadingView;

import java.util.Timer;
import java.util.TimerTask;

public final class LoadingDialogBuilder {

    DialogInterface.OnClickListener cancelListener;
    DismissListener callback;
    Context context;
    private AutoLoginLoadingView loadingView;
    /**
     * One task per builder: a TimerTask can be scheduled only once, so a second build on the same
     * builder throws IllegalStateException at schedule.
     */
    private TimerTask autoLoginTask = new AutoLoginTask(this);


    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public final LoadingDialogBuilder setCancelListener(DialogInterface.OnClickListener onClickListener) {
        this.cancelListener = onClickListener;
        return this;
    }

    public final LoadingDialogBuilder setCallback(DismissListener dismissListener) {
        this.callback = dismissListener;
        return this;
    }

    /**
     * Stops the pending task, the animation and the dialog. It needs build to have run, since
     * loadingView and instance are set there.
     */
    public final void dismiss() {
        if (LoadingDialog.timer != null) {
            LoadingDialog.timer.cancel();
        }
        this.loadingView.stop();
        LoadingDialog.instance.dismiss();
    }

    public final LoadingDialog build() {
        // The view is inflated with no parent, then added below with wrap_content on both axes.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceHelper.getLayoutId(this.context, "yyrh_auto_login_dialog"), null);
        LoadingDialog.instance = new LoadingDialog(this.context, ResourceHelper.getStyleId(this.context, "yyrh_base_dialog"));
        LoadingDialog.instance.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LoadingDialog.cancelButton = LoadingDialog.instance.findViewById(ResourceHelper.getViewId(this.context, "yyrh_auto_cancel_btn"));
        LoadingDialog.tipText = LoadingDialog.instance.findViewById(ResourceHelper.getViewId(this.context, "yyrh_tv_tip"));
        this.loadingView = LoadingDialog.instance.findViewById(ResourceHelper.getViewId(this.context, "gear_view"));
        this.loadingView.start();
        // The cancel button is optional in the layout. Without it, the auto-login can't be
        // cancelled from the dialog.
        if (LoadingDialog.cancelButton != null) {
            LoadingDialog.cancelButton.setOnClickListener(new CancelClickListener(this));
        }
        // Example: a saved username abc gives the tip "abc,自动登录中...". With no saved username, the
        // tip starts at the comma.
        LoadingDialog.tipText.setText(this.context.getSharedPreferences("yyrh", Context.MODE_PRIVATE).getString("username", "") + ",自动登录中...");
        LoadingDialog.instance.setCancelable(false);
        // Auto login starts after a short delay so the user can cancel it
        LoadingDialog.timer = new Timer();
        LoadingDialog.timer.schedule(this.autoLoginTask, 2000);
        return LoadingDialog.instance;
    }
}
