/*
 * Mixed helpers: empty and blank checks, reading KEY=value lines from an assets file, saving a
 * string to private SharedPreferences, building web page URLs on GameConfig.webHost, and random
 * and URL-decoded strings. The collect methods write device, app and network details only through
 * Logger.log or Logger.error, so they produce nothing unless GameConfig.debugMode is on.
 */
package com.ralvalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ralvalix.constant.GameConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class StringUtils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, a string of only whitespace counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 读取 assets 配置文件中 KEY=value 行的值，文件或键不存在时返回 ""
     */
    public static String readConfigValue(Context context, String fileName, String key) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line starting with key= wins; for key "appId" the line "appId= 42 "
                // gives "42" after trimming, while a line with spaces before the key or before =
                // does not match.
                if (line.startsWith(key + "=")) {
                    reader.close();
                    return line.substring(key.length() + 1).trim();
                }
            }
            reader.close();
        } catch (Exception e) {
            // 配置文件不存在
        }
        return "";
    }

    public static void saveString(String fileName, String key, String value, Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static void collectDeviceInfo(Context context) {
        Logger.log("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
    }

    public static void collectAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Logger.log("app: " + context.getPackageName() + " " + info.versionName + " (" + info.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("app info not found");
        }
    }

    public static void collectNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as when none is connected, is logged as "none".
        NetworkInfo network = manager.getActiveNetworkInfo();
        Logger.log("network: " + (network == null ? "none" : network.getTypeName()));
    }

    /**
     * h5 地址 + 页面路径 + 参数（值经过 URL 编码）
     */
    public static String buildUrl(String path, HashMap params) {
        HashMap encoded = new HashMap();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Each value is cast to String, so a map holding a non-string value throws
            // ClassCastException here.
            encoded.put(entry.getKey(), CryptoUtils.encode((String) entry.getValue()));
        }
        // No separator is added between path and query, so the path must end with "?" itself; path
        // "user?" with {a="b c"} gives webHost + "user?a=b+c".
        return GameConfig.webHost + path + CryptoUtils.buildQuery(encoded);
    }

    public static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public static String randomString(int length) {
        // Characters come from 36 lowercase letters and digits; a length of 0 or less returns an
        // empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String decode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
