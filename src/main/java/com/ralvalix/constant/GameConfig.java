/*
 * Process-wide static settings for the SDK, filled once by init from application meta-data, config
 * values, device and OS queries, and the calling activity's requested orientation. Other classes
 * read these fields directly, so init must run before code that depends on them, such as the
 * payment dialog choosing its layout from isLandscape. Fields that init does not set keep their
 * declared defaults until other code assigns them.
 */
package com.ralvalix.constant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.ralvalix.advertisement.Advertise;
import com.ralvalix.util.StringUtils;

public final class GameConfig {
    public static String appId;
    public static String appKey;
    public static boolean channelLogin = true;
    public static String imei;
    public static String channelTag = "";
    public static boolean debugMode = false;
    public static String osVersion;
    public static String deviceModel;
    public static boolean realNameCheck = false;
    public static boolean realNameForced = false;
    public static boolean isLandscape = true;
    public static String webHost = "";
    public static boolean isRealName = true;
    public static String userName = "";
    public static String packageName;
    public static String emulator = "0";
    public static String platform = "android";
    public static String realNameBind = "";
    public static String sdkVersion = "1.6.2";
    public static boolean channelPay = true;
    public static boolean floatBallEnabled = false;
    public static String loginType = "LOGIN";
    public static String gameCode;
    public static String channelUid = "";
    public static String uid = "";

    /**
     * Requires an Activity as context, because the cast below throws ClassCastException for any
     * other Context. The device, app and network helpers are called for their side effects, and
     * their results are not stored here.
     */
    public static void init(Context context) {
        gameCode = Advertise.GetApplicationMetaData(context, "yyrh_game_code");
        appKey = Advertise.GetApplicationMetaData(context, "");
        appId = StringUtils.readConfigValue(context, "", "");
        channelTag = StringUtils.readConfigValue(context, "", "CHANNELTAG");
        packageName = Advertise.GetApplicationMetaData(context, "");
        osVersion = StringUtils.getOsVersion();
        StringUtils.collectDeviceInfo(context);
        StringUtils.collectAppInfo(context);
        StringUtils.collectNetworkInfo(context);
        deviceModel = StringUtils.getDeviceModel();
        Activity act = (Activity) context;
        // Only the requested orientation is checked, so an unspecified or sensor-driven request
        // counts as landscape.
        int orientation = act.getRequestedOrientation();
        // any portrait orientation turns landscape mode off
        isLandscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                && orientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        loginType = "LOGIN";
    }
}
