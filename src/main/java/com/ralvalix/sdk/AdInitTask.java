/*
 * Deferred work run after the permission request in SDKEntry.initSdk: it starts the advertising
 * manager and then sets up device ids through the shared SdkHelper. These are the same two steps
 * initSdk runs directly when both permission checks pass.
 */
package com.ralvalix.sdk;

import android.app.Activity;

import com.ralvalix.advertisement.AdvertiseManager;
import com.ralvalix.permission.ActionCallback;

final class AdInitTask extends ActionCallback {
    private SDKEntry entry;
    private Activity activity;
    private boolean debugMode;

    AdInitTask(SDKEntry entry, Activity activity, boolean debugMode) {
        this.entry = entry;
        this.activity = activity;
        this.debugMode = debugMode;
    }

    @Override
    public final void execute() {
        AdvertiseManager.defaultManager(activity).advertiseInit(activity);
        entry.helper.initDeviceIds(activity, debugMode);
    }
}
