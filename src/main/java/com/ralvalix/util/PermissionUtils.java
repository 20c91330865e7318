/*
 * Maps a small numeric code to one runtime permission and checks whether it is granted. Codes 2
 * and 8 are the only ones handled, and any other code returns -1, the same value as a denial.
 */
package com.ralvalix.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {

    /**
     * 2: 读取手机状态，8: 写外部存储。已授予返回 0，否则 -1
     */
    public static int checkPermission(Context context, int code) {
        String permission;
        switch (code) {
            case 2:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
            case 8:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            default:
                return -1;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? 0 : -1;
    }
}
