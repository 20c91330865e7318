/*
 * Handles the fast-register result for RegisterView. On success it calls Logger.captureScreen on
 * the dialog and shows a green tip when that returns true. It then closes the dialog, clears the
 * real-name flag, logs the new account in through SdkHelper and notifies the ad callback. Failure
 * only shows a blue toast and leaves the dialog open for another try.
 */
package com.ralvalix.ui;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkHelper;
import com.ralvalix.sdk.callback.RegisterCallback;
import com.ralvalix.util.Logger;

final class RegisterCallbackImpl implements RegisterCallback {
    private String account;
    private String password;
    private RegisterView view;


    RegisterCallbackImpl(RegisterView registerView, String account, String password) {
        this.view = registerView;
        this.account = account;
        this.password = password;
    }


    @Override
    public final void onRegisterSuccess(String token) {
        if (Logger.captureScreen(this.view.context, this.view.dialog)) {
            new ToastHelper(this.view.context, "green", this.view.context.getString(ResourceHelper.getStringId(this.view.context, "yyrh_register_screen_tip"))).show();
        }
        this.view.dialog.dismiss();
        // Cleared before onLoginAccount runs, so any read of isRealName during that call sees
        // false.
        GameConfig.isRealName = false;
        // Uses the account and password captured when the request was sent, not the current text
        // fields.
        SdkHelper.getInstance(this.view.context).onLoginAccount(this.view.context, this.account, this.password, token);
        SDKEntry.getSdkInstance().adSdkCallback.onRegisterSuccess("Register Account Success.");
    }

    @Override
    public final void onRegisterFailed(String message) {
        new ToastHelper(this.view.context, "blue", message).show();
    }
}
