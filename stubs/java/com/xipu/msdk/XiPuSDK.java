// Stand-in for the XiPu channel SDK (sign-in and billing service). Shows no UI; tests drive it.
package com.xipu.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.xipu.msdk.callback.XiPuSDKCallback;
import com.xipu.msdk.model.RoleModel;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class XiPuSDK {
    private static XiPuSDK instance;
    private static String identityStatus = "0";

    public Activity activity;
    public XiPuSDKCallback callback;
    public String openid; // null = 未登录
    public int lastPayMoney;
    public String lastPayOrderId;
    public RoleModel lastPayRole;
    public RoleModel lastRole;
    public String lastRoleCall;
    public List<String> lifecycleCalls = new ArrayList<>();

    public static synchronized XiPuSDK getInstance() {
        if (instance == null) instance = new XiPuSDK();
        return instance;
    }

    // 测试用
    public static synchronized void reset() { instance = null; identityStatus = "0"; }
    public static void setIdentityStatus(String s) { identityStatus = s; }
    public void completePayment() { callback.paySuccess(); }

    public void init(Activity ac, XiPuSDKCallback cb, int screenType) { activity = ac; callback = cb; }
    public void welcome(Activity ac, int screenType) {}
    public void showBallMenu(Activity ac, int type) {}

    public void login(Activity ac) {
        SharedPreferences sp = ac.getSharedPreferences("xipu_stub", Context.MODE_PRIVATE);
        openid = sp.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString();
            sp.edit().putString("openid", openid).apply();
        }
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("timestamp", ts);
        map.put("sign", md5(openid + ts));
        map.put("identity_status", identityStatus);
        callback.loginSuccess(map);
    }

    public void logout() { openid = null; }
    public void exitShow() { callback.exit(); }

    public void pay(Activity ac, RoleModel role, int money, String orderId) {
        lastPayMoney = money;
        lastPayOrderId = orderId;
        lastPayRole = role;
        callback.payFailure("未支付");
    }

    public void createRole(Activity ac, RoleModel r) { lastRole = r; lastRoleCall = "createRole"; }
    public void loginRole(Activity ac, RoleModel r) { lastRole = r; lastRoleCall = "loginRole"; }
    public void upgradeRole(Activity ac, RoleModel r) { lastRole = r; lastRoleCall = "upgradeRole"; }

    public void onCreate(Activity ac, Intent i) { lifecycleCalls.add("onCreate"); }
    public void onStart() { lifecycleCalls.add("onStart"); }
    public void onRestart(Activity ac) { lifecycleCalls.add("onRestart"); }
    public void onResume(Activity ac) { lifecycleCalls.add("onResume"); }
    public void onNewIntent(Intent i) { lifecycleCalls.add("onNewIntent"); }
    public void onPause(Activity ac) { lifecycleCalls.add("onPause"); }
    public void onStop(Activity ac) { lifecycleCalls.add("onStop"); }
    public void onDestroy(Activity ac) { lifecycleCalls.add("onDestroy"); }
    public void onActivityResult(int req, int res, Intent data) { lifecycleCalls.add("onActivityResult"); }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
