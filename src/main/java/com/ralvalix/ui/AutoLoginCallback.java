/*
 * Handles the result of the delayed auto-login started by AutoLoginTask. Success closes the
 * loading dialog, fires the builder's dismiss callback and logs the account in through SdkHelper
 * with the saved name, password and new token. Failure and error both show a blue toast and close
 * the dialog, without the dismiss callback.
 */
package com.ralvalix.ui;

import com.ralvalix.sdk.SdkHelper;
import com.ralvalix.sdk.callback.LoginCallback;

final class AutoLoginCallback implements LoginCallback {
    private AutoLoginTask task;
    private String name;
    private String password;


    AutoLoginCallback(AutoLoginTask autoLoginTask, String name, String password) {
        this.task = autoLoginTask;
        this.name = name;
        this.password = password;
    }


    @Override
    public final void onLoginSuccess(String token) {
        this.task.builder.dismiss();
        // The builder's callback must have been set through setCallback, or this line throws.
        this.task.builder.callback.onDismiss();
        SdkHelper.getInstance(this.task.builder.context).onLoginAccount(this.task.builder.context, this.name, this.password, token);
    }

    @Override
    public final void onLoginFailed(String message) {
        new ToastHelper(this.task.builder.context, "blue", message).show();
        this.task.builder.dismiss();
    }

    @Override
    public final void onLoginError(String message) {
        new ToastHelper(this.task.builder.context, "blue", message).show();
        this.task.builder.dismiss();
    }
}
