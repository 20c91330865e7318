package com.ralvalix.constant;

import android.app.Activity;
import android.content.Context;

import com.ralvalix.advertisement.Advertise;
import com.ralvalix.util.StringUtils;

public final class GameConfig {
    public static String appId;
    public static String appKey;
    public static boolean autoLogin = true;
    public static String channelId;
    public static String channelTag = "";
    public static boolean debugMode = false;
    public static String deviceId;
    public static String deviceImei;
    public static boolean hasNotch = false;
    public static boolean initialized = false;
    public static boolean isLandscape = true;
    public static String language = "";
    public static boolean logEnabled = true;
    public static String orderId = "";
    public static String packageName;
    public static String payMode = "0";
    public static String platform = "android";
    public static String roleId = "";
    public static String sdkVersion = "1.6.2";
    public static boolean showFloat = true;
    public static boolean soundEnabled = false;
    public static String loginType = "LOGIN";
    public static String gameCode;
    public static String serverId = "";
    public static String userToken = "";

    public static void init(Context context) {
        gameCode = Advertise.GetApplicationMetaData(context, "yyrh_game_code");
        appKey = Advertise.GetApplicationMetaData(context, "");
        appId = StringUtils.readConfigValue(context, "", "");
        channelTag = StringUtils.readConfigValue(context, "", "CHANNELTAG");
        packageName = Advertise.GetApplicationMetaData(context, "");
        deviceId = StringUtils.getDeviceId();
        StringUtils.collectDeviceInfo(context);
        StringUtils.collectAppInfo(context);
        StringUtils.collectNetworkInfo(context);
        deviceImei = StringUtils.getDeviceImei();
        Activity act = (Activity) context;
        int orientation = act.getRequestedOrientation();
        // any portrait orientation turns landscape mode off
        isLandscape = orientation != 1 && orientation != 7 && orientation != 12
                && orientation != 9;
        loginType = "LOGIN";
    }
}
