/*
 * Produces a device identifier. With READ_PHONE_STATE granted it reads the IMEI or device id, and
 * if the device id is null it reads the Android ID instead. Otherwise, or when the result is
 * blank, getSimulatedImei returns the value stored under simulateImei, creating and saving a
 * 16-character hex id only when that value is blank. getImei also writes every non-blank id it
 * finds under the same key through StringUtils.saveString.
 */
package com.ralvalix.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.ralvalix.util.StringUtils;

import java.io.InputStream;
import java.security.MessageDigest;

public class DeviceId {
    public InputStream inputStream;
    public int status;
    public Exception error;
    public InputStream fallbackStream;
    public long contentLength;

    /**
     * Keeps characters 8 to 23 of the 32-character hex seed, giving 16 hex characters.
     */
    private static String createFallbackId() {
        return createRawSeed().substring(8, 24);
    }

    public static String getImei(Context context) {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission no telephony call is made, and the stored or newly made
            // fallback id is returned.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return getSimulatedImei(context);
            } else {
                // getDeviceId is used only as a presence check. On API level O and above the id is
                // read with getImei instead.
                if (telephonyManager.getDeviceId() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        result = telephonyManager.getImei();
                    } else {
                        result = telephonyManager.getDeviceId();
                    }
                } else {
                    result = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // A null or empty result, such as an empty Android ID or one left empty by a caught
        // exception, goes to the fallback path and is not saved.
        if (isBlank(result)) {
            return getSimulatedImei(context);
        }
        StringUtils.saveString("", "simulateImei", result, context);
        return result;
    }

    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.equals("")) {
            return true;
        }
        return false;
    }

    // Seed built from the lengths of the build properties plus the current time
    private static String createRawSeed() {
        // Each of the 13 build strings adds one digit, its length mod 10; for example, a
        // 7-character BRAND gives 7 and a 12-character MODEL gives 2. The current time is
        // appended, so each call yields a different seed, and only the saved value keeps the id
        // stable.
        String rawSerial = "" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        return md5Hex(rawSerial + System.currentTimeMillis());
    }

    private static String getSimulatedImei(Context context) {
        // The stored id is reused when present, so the fallback is created once and then read back
        // on later calls.
        String simulated = context.getSharedPreferences("", 0).getString("simulateImei", "");
        if (!isBlank(simulated)) {
            return simulated;
        }
        simulated = "" + createFallbackId();
        StringUtils.saveString("", "simulateImei", simulated, context);
        return simulated;
    }

    private static String md5Hex(String message) {
        char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5Str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(message.getBytes());
            byte[] bytes = md.digest();
            char[] chars = new char[32];
            int m = 0;
            // Each of the 16 digest bytes becomes two hex characters, high nibble first. The & 15
            // masks away the sign bits that widening brings in, so byte 0xA3 gives 'a' and then
            // '3'.
            for (int i = 0; i < 16; i++) {
                byte byte0 = bytes[i];
                int k = m + 1;
                chars[m] = HEX_DIGITS[(byte0 >>> 4) & 15];
                m = k + 1;
                chars[k] = HEX_DIGITS[byte0 & 15];
            }
            md5Str = new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }
}
