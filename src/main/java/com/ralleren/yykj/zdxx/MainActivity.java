/*
 * Demo host activity that wires its buttons, by resource name, to calls on the SDKEntry singleton
 * and forwards lifecycle and system callbacks to it. onCreate inflates the layout, binds the five
 * buttons, calls sdkOnCreate and then initSdk, and registers a logout listener. onClick matches
 * the tapped view id against the same names and starts login, logout, pay, role upload or the
 * real-name query. Each SDK callback reports through show, which appends one line to resultText,
 * so resultText is bound before any SDK call is made. Back presses go through exitGame and finish
 * the activity only on a positive answer.
 */
package com.ralleren.yykj.zdxx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.PayCallback;

import java.util.HashMap;

/**
 * Example game screen: the host that drives SDKEntry.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * View id names looked up at runtime; onCreate binds each one to this listener and onClick
     * compares against the same strings, so a name added here also needs a matching branch in
     * onClick.
     */
    private static final String[] BUTTONS = {"login_btn", "logout_btn", "pay_btn", "upload_btn", "user_btn"};
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name through Resources.getIdentifier, which gives 0
        // when no resource of that name exists.
        setContentView(ResourceHelper.getLayoutId(this, "activity_main"));
        resultText = findViewById(ResourceHelper.getViewId(this, "result_text"));
        for (String name : BUTTONS) {
            findViewById(ResourceHelper.getViewId(this, name)).setOnClickListener(this);
        }
        // The SDK gets the activity and saved state through sdkOnCreate first; initSdk follows
        // with the four result callbacks, each of which only appends a line.
        SDKEntry sdk = SDKEntry.getSdkInstance();
        sdk.sdkOnCreate(this, savedInstanceState);
        sdk.initSdk(this, new InitCallback() {
            @Override
            public void onInitSuccess(String message) {
                show("初始化成功: " + message);
            }

            @Override
            public void onInitFailed(String message) {
                show("初始化失败: " + message);
            }

            @Override
            public void onInitError(String message) {
                show("初始化异常: " + message);
            }

            @Override
            public void onGetOaid(boolean success, String oaid) {
                show("OAID: " + success + " " + oaid);
            }
        }, false);
        // The logout listener only logs a line; it changes no state in this activity.
        sdk.setSDKLogoutListener(this, () -> show("已登出"));
    }

    @Override
    public void onClick(View view) {
        // The id is compared by re-resolving each name on every click; the first matching branch
        // runs and an unmatched id does nothing.
        int id = view.getId();
        SDKEntry sdk = SDKEntry.getSdkInstance();
        if (id == ResourceHelper.getViewId(this, "login_btn")) {
            sdk.login(this, new LoginCallback() {
                @Override
                public void onLoginSuccess(String token) {
                    show("登录成功: " + token);
                }

                @Override
                public void onLoginFailed(String message) {
                    show("登录失败: " + message);
                }

                @Override
                public void onLoginError(String message) {
                    show("登录异常: " + message);
                }
            });
        } else if (id == ResourceHelper.getViewId(this, "logout_btn")) {
            sdk.logout();
        } else if (id == ResourceHelper.getViewId(this, "pay_btn")) {
            // Sample order with every value as a string; game_no appends the current millisecond
            // count, e.g. game1234567890123, so taps in different milliseconds give different
            // order numbers.
            HashMap<String, String> order = new HashMap<>();
            order.put("game_no", "game" + System.currentTimeMillis());
            order.put("pay_money", "6");
            order.put("server_id", "1");
            order.put("server_name", "一服");
            order.put("role_id", "10001");
            order.put("role_level", "10");
            order.put("role_name", "勇者");
            order.put("order_desc", "60元宝");
            order.put("productId", "gold60");
            // 元宝余额：SDK 在 ApiRequests.pay 中读取的键
            order.put("", "100");
            sdk.pay(order, new PayCallback() {
                @Override
                public void onPaySuccess(String message) {
                    show("支付成功: " + message);
                }

                @Override
                public void onPayFailed(String message) {
                    show("支付失败: " + message);
                }
            }, this);
        } else if (id == ResourceHelper.getViewId(this, "upload_btn")) {
            // Reports the fixed sample role with the entry-game upload type.
            sdk.upLoadRoleInfo("UPLOADTYPE_ENTERGAME", this, sampleRole());
        } else if (id == ResourceHelper.getViewId(this, "user_btn")) {
            sdk.getRealNameInfo(this, (isReal, message) -> show("实名: " + isReal + " " + message));
        }
    }

    /**
     * Builds a role with fixed values; only roleCreateTime varies, holding whole seconds as text,
     * e.g. 1234567890123 ms becomes "1234567890".
     */
    private RoleInfo sampleRole() {
        RoleInfo role = new RoleInfo();
        role.setServerId("1");
        role.setServerName("一服");
        role.setRoleId("10001");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        role.setVipLevel("1");
        role.setHasGold("100");
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        role.setGender("男");
        role.setPartyName("公会");
        role.setRolePower("5000");
        role.setPartyId("7");
        role.setReincarnationCount("0");
        return role;
    }

    /**
     * Appends instead of replacing, so resultText keeps a growing log of every SDK result.
     */
    private void show(String text) {
        resultText.append(text + "\n");
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the SDK reports true; with false the back press is
        // consumed and the game keeps running.
        SDKEntry.getSdkInstance().exitGame(this, exit -> {
            if (exit) {
                finish();
            }
        });
    }

    /**
     * Each lifecycle method calls super first and then forwards the same event to the SDK
     * singleton, passing this activity where the SDK method takes one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SDKEntry.getSdkInstance().sdkOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKEntry.getSdkInstance().sdkOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKEntry.getSdkInstance().sdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKEntry.getSdkInstance().sdkOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKEntry.getSdkInstance().sdkOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKEntry.getSdkInstance().sdkOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKEntry.getSdkInstance().sdkOnNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results here, and permission results below, are passed on unchanged together
        // with their request codes.
        SDKEntry.getSdkInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKEntry.getSdkInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKEntry.getSdkInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKEntry.getSdkInstance().onWindowFocusChanged(this, hasFocus);
    }
}
