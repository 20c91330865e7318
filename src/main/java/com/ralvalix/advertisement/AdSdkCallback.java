/*
 * Callback contract for activity lifecycle, registration and login success, order creation and
 * payment success carried as untyped maps, role info upload, and permission request results;
 * implementors supply all behaviour.
 */
package com.ralvalix.advertisement;

import android.app.Activity;

import com.ralvalix.constant.RoleInfo;

import java.util.HashMap;

public interface AdSdkCallback {
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onExitGame(Activity activity);
    void onDestory(Activity activity);

    void onRegisterSuccess(String message);
    void onLoginSuccess(String message);

    void onCreateOrder(HashMap payInfo);
    void onPaySuccess(HashMap paySuccessInfo);

    void onUpLoadRoleInfo(String functionName, RoleInfo roleInfo);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
