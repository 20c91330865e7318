/*
 * Receives the result of a login started from LoginView and keeps the username and password that
 * were submitted.
 */
package com.ralvalix.ui;

import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkHelper;
import com.ralvalix.sdk.callback.LoginCallback;

final class LoginResultCallback implements LoginCallback {
    private LoginView owner;
    private String username;
    private String password;

    LoginResultCallback(LoginView loginView, String username, String password) {
        this.owner = loginView;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onLoginError(String message) {
        // An error only shows a toast; unlike onLoginFailed, it does not notify the SDK's login
        // callback.
        new ToastHelper(this.owner.context, "blue", message).show();
    }

    @Override
    public final void onLoginFailed(String message) {
        new ToastHelper(this.owner.context, "blue", message).show();
        SDKEntry.getSdkInstance().loginCall.onLoginFailed(message);
    }

    @Override
    public final void onLoginSuccess(String message) {
        // On success, the login dialog closes first, then the stored credentials and the result
        // message go to SdkHelper.
        this.owner.dialog.dismiss();
        SdkHelper.getInstance(this.owner.context).onLoginAccount(this.owner.context, this.username, this.password, message);
    }
}
