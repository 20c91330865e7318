/*
 * Maps the AdSdkCallback interface onto AdvertiseManager. Each method looks up the manager with
 * defaultManager and calls the matching method. Destroy, exit, pause and resume use the activity
 * passed in. Order, login, payment, registration, permission and role events use entry.activity,
 * which SDKEntry.initSdk sets, so those events must not fire before init.
 */
package com.ralvalix.sdk;

import android.app.Activity;

import com.ralvalix.advertisement.AdSdkCallback;
import com.ralvalix.advertisement.AdvertiseManager;
import com.ralvalix.constant.RoleInfo;

import java.util.HashMap;

final class SdkAdCallbackForwarder implements AdSdkCallback {
    private SDKEntry entry;

    SdkAdCallbackForwarder(SDKEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onCreateOrder(HashMap params) {
        // Called by PayOrderHandler when an in-house order is created, before the pay page opens.
        AdvertiseManager.defaultManager(entry.activity).callPayment(entry.activity, params);
    }

    @Override
    public final void onDestory(Activity activity) {
        AdvertiseManager.defaultManager(activity).onDestory(activity);
    }

    @Override
    public final void onExitGame(Activity activity) {
        AdvertiseManager.defaultManager(activity).onExitGame(activity);
    }

    @Override
    public final void onLoginSuccess(String message) {
        // SdkHelper.onLoginAccount calls this only on the path where the real name is already
        // verified.
        AdvertiseManager.defaultManager(entry.activity).login(entry.activity);
    }

    @Override
    public final void onPause(Activity activity) {
        AdvertiseManager.defaultManager(activity).onPause(activity);
    }

    @Override
    public final void onPaySuccess(HashMap params) {
        AdvertiseManager.defaultManager(entry.activity).paymentFinish(entry.activity, params);
    }

    @Override
    public final void onRegisterSuccess(String message) {
        AdvertiseManager.defaultManager(entry.activity).registration(entry.activity);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reached from SDKEntry.onRequestPermissionsResult, which also forwards the same result to
        // the channel SDK.
        AdvertiseManager.defaultManager(entry.activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume(Activity activity) {
        AdvertiseManager.defaultManager(activity).onResume(activity);
    }

    @Override
    public final void onUpLoadRoleInfo(String roleInfo, RoleInfo info) {
        AdvertiseManager.defaultManager(entry.activity).upLoadRoleInfo(entry.activity, roleInfo, info);
    }
}
