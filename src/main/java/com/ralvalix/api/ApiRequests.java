/*
 * Builds and posts the SDK's server requests: activation, channel and account login, registration,
 * SMS codes, password reset, role reports, order creation and query, and user record reports. Each
 * method fills a HashMap with fields, most of them run through CryptoUtils.encode and many read
 * from the shared static GameConfig. It then computes a signature over that map with a time value,
 * and only afterwards adds time and sign. HttpRequest.post sends the map to a fixed endpoint and
 * hands the reply to a handler built for that request. Most methods show a loading dialog first;
 * pay is the only method that hides it here, when its validation fails.
 */
package com.ralvalix.api;

import android.app.Activity;

import com.ralvalix.http.HttpRequest;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;
import com.ralvalix.sdk.callback.RegisterCallback;
import com.ralvalix.ui.MessageListener;
import com.ralvalix.ui.ResultCallback;
import com.ralvalix.ui.SendCodeCallback;
import com.ralvalix.ui.ToastHelper;
import com.ralvalix.util.CryptoUtils;
import com.ralvalix.util.Logger;
import com.ralvalix.util.StringUtils;
import com.valbetro.sdk.ChannelSDK;

import java.util.HashMap;

/**
 * Every request method is static and keeps no state between calls. Values shared across requests,
 * such as uid, userName and channelUid, are read from GameConfig as they stand at the moment of
 * each call.
 */
public class ApiRequests {
    public String userName;
    public String password;

    /**
     * Sends the activation request with the game and device identity fields, and passes both the
     * callback and the Activity to InitResponseHandler for the reply.
     */
    public static void init(Activity activity, InitCallback initCallback) {
        // The loading text is looked up by resource name at runtime through ResourceHelper, not by
        // a compiled R id.
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_initing")));

        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        params.put("", CryptoUtils.encode(GameConfig.appId));
        params.put("", CryptoUtils.encode(GameConfig.sdkVersion));
        params.put("system", CryptoUtils.encode(GameConfig.platform));
        params.put("", CryptoUtils.encode(GameConfig.imei));
        params.put("device_ver", CryptoUtils.encode(GameConfig.osVersion));
        params.put("sp_code", CryptoUtils.encode(GameConfig.packageName));
        params.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        // The current time in whole seconds, from milliseconds divided by 1000, is encoded like
        // the other fields; the same value is both signed over and sent.
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        // The signature is computed before time and sign are put, so it covers only the fields
        // added above; a field put after this line would be sent outside the signature.
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/activate", params, new InitResponseHandler(initCallback, activity));
    }

    /**
     * sdkParams is added exactly as the caller gives it, without CryptoUtils.encode, unlike every
     * field around it.
     */
    public static void channelLogin(Activity activity, String sdkParams, LoginCallback loginCallback) {
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_logging")));
        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        params.put("", CryptoUtils.encode(GameConfig.appId));
        params.put("", CryptoUtils.encode(GameConfig.sdkVersion));
        params.put("system", CryptoUtils.encode(GameConfig.platform));
        params.put("", CryptoUtils.encode(GameConfig.imei));
        params.put("device_ver", CryptoUtils.encode(GameConfig.osVersion));
        params.put("sp_code", CryptoUtils.encode(GameConfig.packageName));
        params.put("sdk_params", sdkParams);
        params.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/channel_login", params, new ChannelLoginHandler(activity, loginCallback));
    }

    /**
     * The user name and password are joined and passed to CryptoUtils.encrypt as one uname_pwd
     * field, and the emulator flag from GameConfig is sent along with the device fields.
     */
    public static void userLogin(Activity activity, String userName, String pwd, LoginCallback loginCallback) {
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_logging")));
        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        params.put("", CryptoUtils.encode(GameConfig.appId));
        params.put("", CryptoUtils.encode(GameConfig.sdkVersion));
        params.put("system", CryptoUtils.encode(GameConfig.platform));
        params.put("", CryptoUtils.encode(GameConfig.imei));
        params.put("device_ver", CryptoUtils.encode(GameConfig.osVersion));
        params.put("sp_code", CryptoUtils.encode(GameConfig.packageName));
        params.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        params.put("", CryptoUtils.encode(GameConfig.emulator));
        String unamePwd = null;
        // If encrypt throws, the exception is only printed and unamePwd stays null; the request is
        // still signed and sent with that null value.
        try {
            unamePwd = CryptoUtils.encrypt("", userName + "" + pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("uname_pwd",unamePwd);
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/user_login", params, new LoginHandler(activity, loginCallback));
    }
    /**
     * Returns at once while a loading dialog is already showing, so a second tap during a pending
     * request sends nothing. Otherwise it builds the same fields as userLogin and passes the reply
     * to RegisterHandler.
     */
    public static void fastRegister(Activity activity, String userName, String pwd, RegisterCallback registerCallback) {
        if (ToastHelper.isLoadingShowing()) {
            return;
        }
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_registering")));

        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        params.put("", CryptoUtils.encode(GameConfig.appId));
        params.put("", CryptoUtils.encode(GameConfig.sdkVersion));
        params.put("system", CryptoUtils.encode(GameConfig.platform));
        params.put("", CryptoUtils.encode(GameConfig.imei));
        params.put("device_ver", CryptoUtils.encode(GameConfig.osVersion));
        params.put("sp_code", CryptoUtils.encode(GameConfig.packageName));
        params.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        params.put("", CryptoUtils.encode(GameConfig.emulator));
        String unamePwd = null;
        try {
            unamePwd = CryptoUtils.encrypt("", userName + "" + pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("uname_pwd",unamePwd);
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/fast_register", params, new RegisterHandler(registerCallback, activity));
    }

    /**
     * Has the same busy check as fastRegister. pwd goes into uname_pwd unchanged rather than
     * through encrypt, while smsCode is encoded here.
     */
    public static void phoneRegister(Activity activity,String smsCode, String pwd,final MessageListener messageListener) {
        if (ToastHelper.isLoadingShowing()) {
            return;
        }
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_registering")));
        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        params.put("", CryptoUtils.encode(GameConfig.appId));
        params.put("sp_code", CryptoUtils.encode(GameConfig.packageName));
        params.put("", CryptoUtils.encode(GameConfig.sdkVersion));
        params.put("system", CryptoUtils.encode(GameConfig.platform));
        params.put("", CryptoUtils.encode(GameConfig.imei));
        params.put("device_ver", CryptoUtils.encode(GameConfig.osVersion));
        params.put("uname_pwd", pwd);
        params.put("sms", CryptoUtils.encode(smsCode));
        params.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        params.put("", CryptoUtils.encode(GameConfig.emulator));
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/phone_register", params, new PhoneRegisterHandler(messageListener, activity));

    }
    /**
     * Has no busy check, so repeated calls each send a request. phone and action are both encoded,
     * and the field set is smaller than for login, with no system, version or emulator fields.
     */
    public static void requestPhoneCode(Activity activity,String phone, String action, SendCodeCallback sendCodeCallback) {
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_get_code")));
        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        params.put("", CryptoUtils.encode(GameConfig.appId));
        params.put("sp_code", CryptoUtils.encode(GameConfig.packageName));
        params.put("phone", CryptoUtils.encode(phone));
        params.put("action", CryptoUtils.encode(action));
        params.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/phone_captcha", params, new SmsCodeHandler(activity, sendCodeCallback));

    }
    /**
     * Every field, including the new password, goes through CryptoUtils.encode only. The reply
     * handler gets only the callback, not the Activity.
     */
    public static void resetPassword(Activity activity,String phone, String sms, String newPassword, ResultCallback resultCallback) {
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_resetpwd")));

        HashMap<String, String> params = new HashMap<>();
        params.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        params.put("", CryptoUtils.encode(GameConfig.appId));
        params.put("phone", CryptoUtils.encode(phone));
        params.put("sms", CryptoUtils.encode(sms));
        params.put("", CryptoUtils.encode(newPassword));
        params.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/phone_modify_pwd", params, new AuthResultHandler(resultCallback));
    }

    /**
     * Shows no loading dialog, and any failure is left to RoleInfoUploadHandler. The map is raw,
     * so values are put without type checks.
     */
    public static void reportRoleInfo(String uploadType, Activity activity, String roleId, String roleName, String roleLevel, String serverId, String serverName, String roleGold, String vipLevel, String rolePower, String partyId, String partyName, String roleCtime) {
        HashMap params = new HashMap();
        params.put("game_code",CryptoUtils.encode(GameConfig.gameCode));
        params.put("",CryptoUtils.encode(GameConfig.appId));
        params.put("",CryptoUtils.encode(GameConfig.sdkVersion));
        params.put("system",CryptoUtils.encode(GameConfig.platform));
        params.put("",CryptoUtils.encode(GameConfig.imei));
        params.put("device_ver",CryptoUtils.encode(GameConfig.osVersion));
        params.put("sp_code",CryptoUtils.encode(GameConfig.packageName));
        params.put("device_model",CryptoUtils.encode(GameConfig.deviceModel));
        // A null uploadType throws NullPointerException here. Any value other than the three
        // listed leaves report_role_type out of the map, and the report is still sent.
        if (uploadType.equals("UPLOADTYPE_CREATEROLE")) {
            params.put("report_role_type","createRole");
        } else if (uploadType.equals("UPLOADTYPE_ENTERGAME")) {
            params.put("report_role_type","enterGame");
        } else if (uploadType.equals("UPLOADTYPE_LEVELUP")) {
            params.put("report_role_type","roleUpgrade");
        }
        if (partyName.equals("")){
            partyName = "";
        }
        // roleCtime must be exactly 10 characters long. Any other length, such as 13, shows a
        // toast and returns before anything is sent; a null value throws.
        if (roleCtime.length() != 10) {
            new ToastHelper(activity, "blue", activity.getString(ResourceHelper.getStringId(activity, "yyrh_ctime_format_error"))).show();
            return;
        }
        // These identity and role fields are put raw, not encoded, unlike the device fields above.
        params.put("uid",GameConfig.uid);
        params.put("uname",GameConfig.userName);
        params.put("channel_uid",GameConfig.channelUid);
        params.put("party_id",partyId);
        params.put("party_name",partyName);
        params.put("server_id",serverId);
        params.put("server_name",serverName);
        params.put("role_id",roleId);
        params.put("role_name",roleName);
        params.put("role_level",roleLevel);
        params.put("vip_level",vipLevel);
        params.put("role_power",rolePower);
        params.put("role_gold",roleGold);
        params.put("role_ctime",roleCtime);
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(params, time);
        params.put("time",time);
        params.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/report_role_info", params, new RoleInfoUploadHandler());
    }

    /**
     * Uses no Activity and shows no dialog. paramsForPaySuccess is passed untouched to
     * PaySuccessHandler, so the original order data is at hand when the query reply arrives.
     */
    public static void queryOrder(String orderIdForQuery, HashMap paramsForPaySuccess) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        hashMap.put("", CryptoUtils.encode(GameConfig.appId));
        hashMap.put("order_id", CryptoUtils.encode(orderIdForQuery));
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(hashMap, time);
        hashMap.put("time", time);
        hashMap.put("sign", sign);
        PaySuccessHandler paySuccessHandler = new PaySuccessHandler(paramsForPaySuccess);
        HttpRequest.post("https://sdkapi.example/order_query", hashMap, paySuccessHandler);
    }

    /**
     * Creates a server order from the game's params map. Values are read by the game's keys and
     * renamed for the server: game_no becomes cp_order_id, pay_money becomes money, order_desc
     * becomes order_name and productId becomes product_id.
     */
    public static void pay(HashMap params, Activity activity, final PayOrderCallback payOrderCallback) {
        ToastHelper.showLoading(activity, activity.getString(ResourceHelper.getStringId(activity, "yyrh_pay_init")));


        String appName, packageName;
        String cpOrderId = (String) params.get("game_no");
        String money = (String) params.get("pay_money");
        String serverId = (String) params.get("server_id");
        String serverName = (String) params.get("server_name");
        String roleId = (String) params.get("role_id");
        String roleLevel = (String) params.get("role_level");
        String roleName = (String) params.get("role_name");
        String roleGold = (String) params.get("");
        String orderName = (String) params.get("order_desc");
        String productId = (String) params.get("productId");
        // All nine of these values must be non-empty by StringUtils.isEmpty. roleLevel and
        // role_ctime are read but not checked, so either can be sent as null. On failure,
        // payOrderCallback is never invoked.
        if (!StringUtils.isEmpty(cpOrderId) && !StringUtils.isEmpty(money)
                && !StringUtils.isEmpty(serverId) && !StringUtils.isEmpty(serverName)
                && !StringUtils.isEmpty(roleId) && !StringUtils.isEmpty(roleName)
                && !StringUtils.isEmpty(roleGold) && !StringUtils.isEmpty(orderName) && !StringUtils.isEmpty(productId)) {
            // The app name and package name come from the running Activity. GameConfig.packageName
            // is sent separately as sp_code.
            appName =  StringUtils.getAppName(activity);
            packageName = activity.getPackageName();
            String roleCtime = (String) params.get("role_ctime");

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
            hashMap.put("", CryptoUtils.encode(GameConfig.appId));
            hashMap.put("", CryptoUtils.encode(GameConfig.sdkVersion));
            hashMap.put("system", CryptoUtils.encode(GameConfig.platform));
            hashMap.put("", CryptoUtils.encode(GameConfig.imei));
            hashMap.put("device_ver", CryptoUtils.encode(GameConfig.osVersion));
            hashMap.put("sp_code", CryptoUtils.encode(GameConfig.packageName));
            hashMap.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
            hashMap.put("uid", GameConfig.uid);
            hashMap.put("uname", GameConfig.userName);
            hashMap.put("channel_uid", GameConfig.channelUid);
            hashMap.put("cp_order_id", cpOrderId);
            hashMap.put("money", money);
            hashMap.put("server_id", serverId);
            hashMap.put("server_name", serverName);
            hashMap.put("role_id", roleId);
            hashMap.put("role_name", roleName);
            hashMap.put("role_level", roleLevel);
            hashMap.put("", roleGold);
            hashMap.put("order_name", orderName);
            hashMap.put("app_name", appName);
            hashMap.put("package_name", packageName);
            hashMap.put("role_ctime", roleCtime);
            hashMap.put("product_id", productId);

            // sdk_params is added only when the channel SDK returns a non-empty string, and
            // order_ext only when GameConfig.appKey is set. Both are put before signing, so they
            // fall under the signature.
            String sdkParams = ChannelSDK.getInstance().SDKGetOrderExt();
            if (!StringUtils.isEmpty(sdkParams)) {
                hashMap.put("sdk_params", sdkParams);
            }
            if (!StringUtils.isEmpty(GameConfig.appKey)) {
                hashMap.put("order_ext", CryptoUtils.encode(GameConfig.appKey));
            }

            String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
            String sign = CryptoUtils.sign(hashMap, time);
            hashMap.put("time", time);
            hashMap.put("sign", sign);

            // The caller's original params map goes to PayOrderHandler together with the callback,
            // so the reply handler can reach the game's own order fields.
            PayOrderHandler payOrderHandler = new PayOrderHandler(activity, payOrderCallback, params);
            HttpRequest.post("https://sdkapi.example/recharge_init", hashMap, payOrderHandler);
        } else {
            ToastHelper.hideLoading();
            Logger.error("下单参数有空值，请检查: " + params.toString());
        }
    }

    /**
     * Unlike reportRoleInfo, this method encodes uid, channel_uid and uname, while reportType and
     * sdkParams go as given. The reply goes to RealNameBdHandler.
     */
    public static void reportUserRecord(String reportType, String sdkParams) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        hashMap.put("", CryptoUtils.encode(GameConfig.appId));
        hashMap.put("uid", CryptoUtils.encode(GameConfig.uid));
        hashMap.put("channel_uid", CryptoUtils.encode(GameConfig.channelUid));
        hashMap.put("uname", CryptoUtils.encode(GameConfig.userName));
        hashMap.put("report_type", reportType);
        hashMap.put("sdk_params", sdkParams);
        hashMap.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(hashMap, time);
        hashMap.put("time",time);
        hashMap.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/user_rn_record", hashMap, new RealNameBdHandler());
    }

    /**
     * Builds the same fields and posts to the same endpoint as reportUserRecord. The only
     * difference is that the reply goes to RealNameMsgHandler.
     */
    public static void reportUserRecordWithDefault(String reportType, String sdkParams) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_code", CryptoUtils.encode(GameConfig.gameCode));
        hashMap.put("", CryptoUtils.encode(GameConfig.appId));
        hashMap.put("uid", CryptoUtils.encode(GameConfig.uid));
        hashMap.put("channel_uid", CryptoUtils.encode(GameConfig.channelUid));
        hashMap.put("uname", CryptoUtils.encode(GameConfig.userName));
        hashMap.put("report_type", reportType);
        hashMap.put("sdk_params", sdkParams);
        hashMap.put("device_model", CryptoUtils.encode(GameConfig.deviceModel));
        String time = CryptoUtils.encode(String.format("", System.currentTimeMillis() / 1000L));
        String sign = CryptoUtils.sign(hashMap, time);
        hashMap.put("time",time);
        hashMap.put("sign",sign);
        HttpRequest.post("https://sdkapi.example/user_rn_record", hashMap, new RealNameMsgHandler());
    }
}
