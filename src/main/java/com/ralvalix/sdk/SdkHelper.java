/*
 * Singleton holding the in-house account state: the float menu window, logout, device-id setup and
 * the handling of a successful in-house login. The Context from the first getInstance call is kept
 * for the life of the process and later cast to Activity, so it must be an Activity. initDeviceIds
 * starts the id sequence that runs through ChannelCallbackHandler and OaidCallbackTask and ends in
 * server init. onLoginAccount saves the account, then either reports success and builds the float
 * menu or first shows a real-name web page. Static helpers serve the pay, real-name and
 * role-upload requests from SDKEntry.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.ralvalix.advertisement.Advertise;
import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.device.DeviceId;
import com.ralvalix.util.StringUtils;
import com.ralvalix.pay.PayWebDialog;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.ui.account.DatabaseHelper;
import com.ralvalix.ui.floating.FloatingWindow;
import com.ralvalix.ui.floating.WebDialog;
import com.valbetro.sdk.ChannelSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkHelper {

    private String userCenterLabel = "用户中心";
    private String switchAccountLabel = "切换账号";
    private String hideLabel = "隐藏";
    Context context;
    FloatingWindow floatingWindow;
    String[] menuItems = new String[]{userCenterLabel, switchAccountLabel, hideLabel};
    ArrayList floatItems = new ArrayList();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static SdkHelper instance;

    private SdkHelper(Context context) {
        this.context = context;
    }

    /**
     * Once the instance exists, the context argument of later calls is ignored.
     */
    public static SdkHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkHelper.class) {
                if (instance == null) {
                    instance = new SdkHelper(context);
                }
            }
        }
        return instance;
    }


    /**
     * 登录成功后在主线程执行
     * @param activity
     */
    void postLoginSuccess(Activity activity) {
        // runOnUiThread runs the builder at once when called on the UI thread; otherwise it posts
        // the builder to that thread.
        activity.runOnUiThread(new FloatMenuBuilder(this, activity));
    }

    /**
     * 通过url 执行支付
     * @param activity
     * @param paramMap
     */
    public static void showPayUrl(Activity activity, HashMap paramMap) {
        String payUrl = (String) paramMap.get("url");
        // With no url in the params, nothing is shown and the caller gets no signal.
        if (StringUtils.isEmpty(payUrl)) {
            return;
        }
        new PayWebDialog(activity, ResourceHelper.getStyleId(activity, "yyrh_base_dialog"), payUrl, paramMap).show();
    }

    /**
     * 实名认证信息查询
     * @param callback
     */
    public static void queryRealName(RealNameMsgCallback callback) {
        String msg;
        boolean isReal;
        // A blank realNameBind gives (false, ""); anything else gives (true, realNameBind).
        if (StringUtils.isBlank(GameConfig.realNameBind)) {
            isReal = false;
            msg = "";
        } else {
            isReal = true;
            msg = GameConfig.realNameBind;
        }
        callback.onLoadRealNameMsg(isReal, msg);
    }

    /**
     * 上传角色信息
     * @param type
     * @param activity
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param serverId
     * @param serverName
     * @param hasGold
     * @param vipLevel
     * @param rolePower
     * @param unionId
     * @param unionName
     * @param roleCreateTime
     */
    public static void uploadRoleInfo(String type, Activity activity, String roleId, String roleName,
                                      String roleLevel, String serverId, String serverName, String hasGold,
                                      String vipLevel, String rolePower, String unionId, String unionName,
                                      String roleCreateTime) {
        ApiRequests.reportRoleInfo(type, activity, roleId, roleName, roleLevel, serverId, serverName, hasGold,
                vipLevel, rolePower, unionId, unionName, roleCreateTime);
    }

    /**
     * 执行登出操作
     */
    public final void logout() {
        // Session fields are cleared before the game is notified. Setting the LOGOUT type keeps
        // SDKEntry.login from showing the auto-login dialog next time.
        GameConfig.channelUid = "";
        GameConfig.userName = "";
        GameConfig.uid = "";
        GameConfig.realNameBind = "";
        Activity activity = (Activity) context;
        activity.runOnUiThread(new RefreshTask(this));
        GameConfig.loginType = "LOGOUT";
        // Requires SDKEntry.setSDKLogoutListener to have stored logoutCall.
        SDKEntry.getSdkInstance().logoutCall.onLogoutSuccess();
    }

    /**
     * 初始化设备id 等信息
     * 1. 调用前需要先检测权限，在权限返回的result中调用该方法
     *
     * @param activity
     */
    public final void initDeviceIds(Activity activity, boolean debugMode) {
        // Debug mode is on if the caller asks for it or the manifest meta-data yyrh_debug is
        // "true"; the meta-data can only turn it on, never off.
        GameConfig.debugMode = debugMode;
        if (Advertise.GetApplicationMetaData(context, "yyrh_debug").equals("true")) {
            GameConfig.debugMode = true;
        }
        GameConfig.init(activity);
        // Above Android P, the channel SDK is asked for an OAID and answers through
        // onGetOaidCallback. On P and below, the IMEI is read here and that callback is fed
        // directly with simulateImei true, so OaidCallbackTask reports (false, "") to the game and
        // keeps this IMEI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ChannelSDK.getInstance().SDKGetOaid();
        } else {
            GameConfig.imei = DeviceId.getImei(context);
            SDKEntry.getSdkInstance().tCallBack.onGetOaidCallback(true, GameConfig.imei);
        }

    }

    /**
     * 官方登录成功后执行
     * @param context
     * @param username
     * @param password
     * @param token
     */
    public final void onLoginAccount(Context context, String username, String password, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("yyrh", Context.MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.putString("password", password);
        // commit writes synchronously, so the saved username is stored before the login result
        // reaches the game.
        editor.commit();
        String time = System.currentTimeMillis() + "";
        // 删除同名账号的旧记录
        String deleteSql = "delete from user where name = '" + quoteSql(username) + "'";
        // 将登录成功的账号密码保存到数据库中
        String insertSql = "insert into user(name,pwd,time) values('" + quoteSql(username) + "','" + quoteSql(password) + "','" + time + "')";
        DatabaseHelper.execute(context, deleteSql);
        DatabaseHelper.execute(context, insertSql);
        // With no real-name check, success is reported at once. With the check on, a verified user
        // gets success plus the ad login event, and an unverified user first sees the binding
        // page.
        if (GameConfig.realNameCheck) {
            if (GameConfig.isRealName) {
                postLoginSuccess((Activity) context);
                SDKEntry.getSdkInstance().loginCall.onLoginSuccess(token);
                SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess("Login Success");
            } else {
                HashMap paramMap = new HashMap();
                paramMap.put("game_code", GameConfig.gameCode);
                paramMap.put("gcp_code", GameConfig.appId);
                paramMap.put("uname", username);
                String url = StringUtils.buildUrl("/user_info_bind.html?", paramMap);
                if (GameConfig.realNameForced) {
                    // When the real-name check is forced, the page gets smrz=1, and the dialog
                    // closes through a ClearAccountAction instead of an SdkLoginAction.
                    url = url + "&smrz=1";
                    new WebDialog(context, ResourceHelper.getStyleId(context, "yyrh_base_dialog"),
                            "实名认证", url, new ClearAccountAction(this, context, token), GameConfig.realNameForced).show();
                } else {
                    new WebDialog(context, ResourceHelper.getStyleId(context, "yyrh_base_dialog"), "实名认证", url, new SdkLoginAction(this, context, token)).show();
                }
            }
        } else {
            postLoginSuccess((Activity) context);
            SDKEntry.getSdkInstance().loginCall.onLoginSuccess(token);
        }
    }

    /**
     * 转义 SQL 字符串中的单引号
     */
    private static String quoteSql(String value) {
        // Each single quote is doubled so the value stays inside its SQL literal: O'Neil becomes
        // O''Neil. null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    public final void scheduleOrderQuery(String orderId, HashMap params) {
        String adParamText = StringUtils.readConfigValue(this.context, "YyrhAdParam.cnf", "QUERY_ORDER");
        // The delayed order query is scheduled only when QUERY_ORDER reads exactly YES. It runs
        // after 5000 ms on the Handler bound to the calling thread's Looper.
        if (adParamText.equals("YES")) {
            new Handler().postDelayed(new PostParamsTask(this, orderId, params), 5000L);
        }
    }

    /**
     * 释放 dialog
     */
    public final void release() {
        if (this.floatingWindow != null) {
            // The window is destroyed before the reference is dropped, and floatItems is cleared
            // so the next float menu starts from an empty list.
            this.floatingWindow.destroy();
        }
        this.floatItems.clear();
        this.floatingWindow = null;
    }
}
