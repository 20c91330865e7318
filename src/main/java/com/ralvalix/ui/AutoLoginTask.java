/*
 * Timer task that performs the auto-login. It reads the saved username and password from the
 * private "yyrh" preferences, using empty strings when absent, and sends them to
 * ApiRequests.userLogin with a callback that keeps the same values.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalix.api.ApiRequests;

import java.util.TimerTask;

final class AutoLoginTask extends TimerTask {
    final LoadingDialogBuilder builder;


    AutoLoginTask(LoadingDialogBuilder loadingDialogBuilder) {
        this.builder = loadingDialogBuilder;
    }


    @Override
    public final void run() {
        // A TimerTask runs on the Timer's own thread, not the UI thread.
        SharedPreferences sharedPreferences = this.builder.context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        // The builder's context must be an Activity for this cast.
        ApiRequests.userLogin((Activity) this.builder.context, username, password, new AutoLoginCallback(this, username, password));
    }
}
