/*
 * Checks Build's fingerprint, hardware and model strings against known emulator markers and
 * returns "1" if any of them matches, else "0".
 */
package com.ralvalix.util;

import android.app.Activity;
import android.os.Build;

public final class DeviceUtils {

    /**
     * 模拟器返回 "1"，真机返回 "0"
     */
    public static String getEmulatorFlag(Activity activity) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
        return emulator ? "1" : "0";
    }
}
