/*
 * Static helpers for permission-related checks. One verifies that a list of permissions is
 * declared in the app manifest, throwing when one is absent. The others report whether the app may
 * request package installs or draw overlays. On system versions older than the feature, they
 * answer true without asking the system.
 */
package com.ralvalix.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

final class PermissionChecker {


    /**
     * 检查清单权限
     *
     * @param activity            活动
     * @param permissionManifests 许可清单
     */
    static void checkManifestPermissions(Activity activity, List permissionManifests) {
        List<String> requestPermissionManifests = getRequestedPermissions(activity);
        // If the declared list cannot be read, or is empty, the check is skipped instead of
        // throwing for every permission.
        if ((requestPermissionManifests == null) || (requestPermissionManifests.size() == 0)) {
            return;
        }
        // This is an unchecked cast of a raw List: a non-String element fails with
        // ClassCastException here.
        for (String permission : (List<String>) permissionManifests) {
            if (!requestPermissionManifests.contains(permission)) {
                // This fails fast with an unchecked exception, so a missing manifest entry
                // surfaces at the call site rather than as a silent denial.
                throw new RuntimeException("you must add this permission:" + permission + " to AndroidManifest");
            }
        }
    }

    /**
     * 是否处于 Android 6.0 后
     *
     * @return 是否处于 Android 6.0 后
     */
    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 是否可以安装包
     *
     * @param context 上下文
     */
    static boolean canInstallPackages(Context context) {
        boolean result = true;
        // The install-permission query exists only from API 26. Older versions allow installs, so
        // true is kept.
        if (isOreoOrLater()) {
            PackageManager packageManager = context.getPackageManager();
            result = packageManager.canRequestPackageInstalls();
        }
        return result;
    }

    /**
     * 是否处于 Android 8.0 后
     *
     * @return 是否处于 Android 8.0 后
     */
    private static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 是否可以绘制叠加
     *
     * @param context 上下文
     */
    static boolean canDrawOverlays(Context context) {
        boolean result = true;
        // Settings.canDrawOverlays exists only from API 23. Earlier versions grant overlay drawing
        // at install, so true is kept.
        if (isMarshmallowOrLater()) {
            result = Settings.canDrawOverlays(context);
        }
        return result;
    }

    /**
     * 获取请求权限
     *
     * @param context 上下文
     */
    private static List<String> getRequestedPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<String> requestPermissionManifests = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // This array is null when the manifest declares no permissions. Arrays.asList then
            // throws NullPointerException, which the catch swallows.
            String[] requestedPermissions = packageInfo.requestedPermissions;
            requestPermissionManifests = Arrays.asList(requestedPermissions);
        } catch (Exception e) {
        }
        // The result is null either for a lookup failure or for no declared permissions, and
        // callers must handle both.
        return requestPermissionManifests;
    }
}
