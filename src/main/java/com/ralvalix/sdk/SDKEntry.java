/*
 * Public entry point the game calls. It is a lazily created singleton that stores the game's
 * callbacks and activity, then sends each call either to the channel SDK or to the in-house path
 * in SdkHelper, mostly chosen by GameConfig.channelLogin. initSdk must run first, because it sets
 * activity, channelSdk and helper, which later methods use. Channel results come back through
 * tCallBack and ad events go out through adSdkCallback; both hold this instance. Lifecycle methods
 * forward to the ad manager and the channel SDK, or pause, resume or release the in-house floating
 * window.
 */
package com.ralvalix.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.advertisement.AdSdkCallback;
import com.ralvalix.advertisement.AdvertiseManager;
import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.util.Logger;
import com.ralvalix.util.PermissionUtils;
import com.ralvalix.util.StringUtils;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.ui.ExitGameDialogBuilder;
import com.ralvalix.ui.LoadingDialogBuilder;
import com.ralvalix.ui.LoginDialog;
import com.ralvalix.ui.SplashDialog;
import com.ralvalix.ui.ToastHelper;
import com.valbetro.base.ChannelSdkCallback;
import com.valbetro.sdk.ChannelSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class SDKEntry {

    /**
     * Set by initSdk and read by the callback handlers, so it holds the activity of the latest
     * init call.
     */
    Activity activity;

    /**
     * Each callback field is set by its matching public method and invoked later by the handlers
     * or SdkHelper, so that method must run before its callback can fire.
     */
    public InitCallback initCall;
    public LoginCallback loginCall;
    public PayCallback payCall;

    public LogoutCallback logoutCall;
    public ExitCallback exitCall;
    public RealNameMsgCallback realNameMsgCallback;

    /**
     * Null until initSdk assigns them, so initSdk must come before login, logout, exitGame and the
     * lifecycle methods that use them.
     */
    ChannelSDK channelSdk = null;
    SdkHelper helper = null;
    /**
     * Holds the create time from the last upLoadRoleInfo call and is added as role_ctime to each
     * pay request; it is empty until a role is uploaded.
     */
    private String roleCreateTime = "";

    /**
     * volatile lets the double-checked locking in getSdkInstance publish a fully built instance to
     * other threads.
     */
    private volatile static SDKEntry instance;

    private SDKEntry() {
    }

    /**
     * The unlocked check avoids synchronizing once the instance exists; the second check inside
     * the lock stops two racing threads from each building one.
     */
    public static SDKEntry getSdkInstance() {
        if (instance == null) {
            synchronized (SDKEntry.class) {
                if (instance == null) {
                    instance = new SDKEntry();
                }
            }
        }
        return instance;
    }


    /**
     * sdk 退出
     * @param activity
     * @param exitCallback
     */
    public void exitGame(Activity activity, ExitCallback exitCallback) {
        Logger.log("exitGame");
        // Stored before branching, because the channel path answers through
        // ChannelCallbackHandler.onExiGameCallback, which calls exitCall.
        this.exitCall = exitCallback;
        if (GameConfig.channelLogin) {
            channelSdk.SDKExit(activity, tCallBack);
        } else {
            // In-house path: a confirm dialog whose two buttons go to listeners that hold the
            // shared helper.
            ExitGameDialogBuilder dialogBuilder = new ExitGameDialogBuilder(activity);
            dialogBuilder.setPositiveButton(new ExitClickListener(helper, activity));
            dialogBuilder.setNegativeButton(new CloseClickListener(helper));
            dialogBuilder.create().show();
        }
    }


    /**
     * sdk 获取实名信息
     * @param activity
     * @param realNameMsgCallback
     */
    public void getRealNameInfo(Activity activity, RealNameMsgCallback realNameMsgCallback) {
        // Stored first so a later asynchronous channel answer can reach it through
        // ChannelCallbackHandler.
        this.realNameMsgCallback = realNameMsgCallback;
        // With no logged-in uid, only a toast is shown and the callback is never called.
        if (StringUtils.isBlank(GameConfig.uid)) {
            new ToastHelper(activity, "blue", activity.getString(ResourceHelper.getStringId(activity, "yyrh_login2pay"))).show();
        } else {
            if (GameConfig.channelLogin) {
                // A cached realNameBind answers at once. Only when it is blank is the channel
                // asked, and its answer arrives later through onGetChannelRealNameCallback.
                if (StringUtils.isBlank(GameConfig.realNameBind)) {
                    ChannelSDK.getInstance().onGetChannelRealNameInfo(activity);
                } else {
                    realNameMsgCallback.onLoadRealNameMsg(true, GameConfig.realNameBind);
                }
            } else {
                SdkHelper.getInstance(activity);
                // Answers synchronously from GameConfig.realNameBind.
                SdkHelper.queryRealName(realNameMsgCallback);
            }
        }
    }

    /**
     * sdk 初始化
     * @param activity
     * @param callback
     * @param debugMode
     */
    public void initSdk(Activity activity, InitCallback callback, boolean debugMode) {
        this.activity = activity;
        initCall = callback;
        channelSdk = ChannelSDK.getInstance();
        helper = SdkHelper.getInstance(activity);
        // Channel init starts before the splash and permission steps; its result returns through
        // tCallBack.onInitCallback.
        channelSdk.SDKInit(activity, tCallBack);
        InputStream inStream = null;
        try {
            // Opening the asset only tests whether a splash image is bundled. The stream is closed
            // at once, and the splash dialog is shown only if the open succeeded.
            inStream = activity.getAssets().open("yyrh_start_image.jpg");
        } catch (IOException e) {
            // 开屏图片不存在时不显示开屏
        }
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
            }
            new SplashDialog(activity, ResourceHelper.getStyleId(activity, "yyrh_welcome_dialog")).show();
        }
        int permission;
        // permission is 0 only when both checks, with codes 2 and 8, return 0. Any other result
        // takes the -1 branch, which asks for phone-state and external-storage permissions.
        if (PermissionUtils.checkPermission(activity, 2) == 0 && PermissionUtils.checkPermission(activity, 8) == 0) {
            permission = 0;
        } else {
            permission = -1;
        }
        switch (permission) {
            case -1:
                String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Ad init and device-id setup wait in AdInitTask until the permission request
                // hands it back.
                new ResourceHelper(activity).setPermissions(permissions).request(new AdInitTask(this, activity, debugMode));
                break;
            case 0:
                // Same two steps as AdInitTask, run at once. initDeviceIds then starts the OAID or
                // IMEI path that ends in ApiRequests.init.
                AdvertiseManager.defaultManager(activity).advertiseInit(activity);
                helper.initDeviceIds(activity, debugMode);
                break;
            default:
                break;
        }
    }

    /**
     * sdk 登录
     * @param activity
     * @param loginCallback
     */
    public void login(Activity activity, LoginCallback loginCallback) {
        this.loginCall = loginCallback;
        if (GameConfig.channelLogin) {
            // The channel answers through tCallBack.onLoginChannelCallback, which logs in to the
            // server with loginCall.
            channelSdk.SDKLogin(activity, tCallBack);
        } else {
            Logger.log("sdk loginWithYY start");
            // Tears down the floating window of any earlier session before the login dialog opens.
            helper.release();
            LoginDialog loginDialog = new LoginDialog(activity, ResourceHelper.getStyleId(activity, "yyrh_base_dialog"));
            loginDialog.show();
            // 用户存在，并且不是主动注销
            SharedPreferences sharedPreferences = activity.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
            String username = sharedPreferences.getString("username", "");
            // The loading dialog appears only when a username was saved by an earlier in-house
            // login and the login type is not LOGOUT, which SdkHelper.logout sets. The dialog's
            // callback is given the login dialog.
            if (!StringUtils.isEmpty(username)) {
                if (!GameConfig.loginType.equals("LOGOUT")) {
                    LoadingDialogBuilder dialogBuilder = new LoadingDialogBuilder(activity);
                    dialogBuilder.setCancelListener(new DismissClickListener(helper)).setCallback(new DismissAction(helper, loginDialog));
                    dialogBuilder.build().show();
                }
            }
        }
    }

    /**
     * sdk 登出
     */
    public void logout() {
        Logger.log("logout");
        if (GameConfig.channelLogin) {
            // Even in channel mode, a channel tag of YYRHSDK, set through onSetChannelTagCallback,
            // logs out through the in-house helper instead of the channel SDK.
            if (!GameConfig.channelTag.equals("YYRHSDK")) {
                channelSdk.SDKLogout();
            } else {
                helper.logout();
            }
        } else {
            helper.logout();
        }
    }


    /**
     * sdk 其他activity 返回回调
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.log("sdk onActivityResult");
        if (GameConfig.channelLogin) {
            // Activity results, configuration changes, new intents and the start, restart, stop
            // and focus events reach the channel SDK only in channel mode; the in-house path
            // ignores them.
            ChannelSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * sdk 界面方向改变时回调
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.log("sdk onConfigurationChanged");
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onConfigurationChanged(newConfig);
        }
    }

    /**
     * sdk 权限申请结果回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to both the ad manager and the channel SDK whatever channelLogin is; the ad
        // side uses the activity stored by initSdk.
        adSdkCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * sdk 创建
     * @param activity
     * @param savedInstanceState
     */
    public void sdkOnCreate(Activity activity, Bundle savedInstanceState) {
        Logger.log("sdk onCreate");
        ChannelSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * sdk 销毁
     * @param activity 游戏类
     */
    public void sdkOnDestroy(Activity activity) {
        Logger.log("sdk OnDestroy");
        // Ad cleanup runs first in every mode; the in-house path then destroys the floating window
        // and clears its items.
        adSdkCallback.onDestory(activity);
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onDestroy(activity);
        } else {
            helper.release();
        }
    }

    /**
     * 新的 Intent
     * @param activity 游戏类
     * @param intent 意图
     */
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        Logger.log("sdk OnNewIntent");
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onNewIntent(activity, intent);
        }
    }

    /**
     * 暂停切换后台（广告可调用）
     * @param activity 游戏类
     */
    public void sdkOnPause(Activity activity) {
        Logger.log("sdk OnPause");
        // Ad pause runs in every mode. floatingWindow is null before any float menu has been built
        // and after release, which explains the check.
        adSdkCallback.onPause(activity);
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onPause(activity);
        } else {
            if (helper.floatingWindow != null) {
                helper.floatingWindow.pause();
            }
        }
    }

    /**
     * 重新启动
     * @param activity 游戏类
     */
    public void sdkOnRestart(Activity activity) {
        Logger.log("sdk onRestart");
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onRestart(activity);
        }
    }

    /**
     * 继续界面（广告可调用）
     * @param activity 游戏类
     */
    public void sdkOnResume(Activity activity) {
        Logger.log("sdk OnResume");
        adSdkCallback.onResume(activity);
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onResume(activity);
        } else {
            if (helper.floatingWindow != null) {
                helper.floatingWindow.resume();
            }
        }
    }

    /**
     * sdk 开始界面
     * @param activity 游戏类
     */
    public void sdkOnStart(Activity activity) {
        Logger.log("sdk OnStart");
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onStart(activity);
        }
    }

    /**
     * sdk 窗体焦点发生改变时回调
     * @param activity
     * @param hasFocus
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.log("sdk onWindowFocusChanged");
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onWindowFocusChanged(activity, hasFocus);
        }
    }

    /**
     * sdk 停止界面
     * @param activity 游戏类
     */
    public void sdkOnStop(Activity activity) {
        Logger.log("sdk OnStop");
        if (GameConfig.channelLogin) {
            ChannelSDK.getInstance().onStop(activity);
        }
    }

    /**
     * sdk 登出回调
     * @param activity
     * @param logoutCallback
     */
    public void setSDKLogoutListener(Activity activity, LogoutCallback logoutCallback) {
        Logger.log("SDKLogoutListener");
        this.logoutCall = logoutCallback;
        if (GameConfig.channelLogin) {
            // Only channel mode registers with the channel SDK; in-house logout reaches logoutCall
            // from SdkHelper.logout.
            channelSdk.setSDKLogoutListener(activity, tCallBack);
        }
    }

    /**
     * 上传角色信息，参数有空值时不上传
     * @param type
     * @param activity
     * @param info
     */
    public void upLoadRoleInfo(String type, Activity activity, RoleInfo info) {
        Logger.log("sdk uploadUserInfo");
        // The field is updated even when the upload is rejected below, so a later pay still sends
        // this create time.
        roleCreateTime = info.getRoleCreateTime();
        String roleId = info.getRoleId();
        String roleName = info.getRoleName();
        String roleLevel = info.getRoleLevel();
        String gender = info.getGender();
        String serverId = info.getServerId();
        String serverName = info.getServerName();
        String hasGold = info.getHasGold();
        String vipLevel = info.getVipLevel();
        // The local shadows the field, and both hold info.getRoleCreateTime().
        String roleCreateTime = info.getRoleCreateTime();
        String unionName = info.getPartyName();
        String rolePower = info.getRolePower();
        String unionId = info.getPartyId();
        String reincarnationCount = info.getReincarnationCount();

        // Every value except unionName must be non-empty. For example, an empty party id logs all
        // parameters and uploads nothing, while an empty party name still passes.
        if (!StringUtils.isEmpty(roleId) && !StringUtils.isEmpty(roleName) && !StringUtils.isEmpty(roleLevel)
                && !StringUtils.isEmpty(gender) && !StringUtils.isEmpty(serverId) && !StringUtils.isEmpty(serverName)
                && !StringUtils.isEmpty(hasGold) && !StringUtils.isEmpty(vipLevel) && !StringUtils.isEmpty(roleCreateTime)
                && !StringUtils.isEmpty(rolePower) && !StringUtils.isEmpty(unionId) && !StringUtils.isEmpty(reincarnationCount)) {
            // The channel SDK gets the info only in channel mode, but the server report below runs
            // in both modes.
            if (GameConfig.channelLogin) {
                channelSdk.SDKUploadInfo(type, activity, info);
            }
            SdkHelper.uploadRoleInfo(type, activity, roleId, roleName, roleLevel, serverId, serverName,
                    hasGold, vipLevel, rolePower, unionId, unionName, roleCreateTime);
        } else {
            Logger.log("上传参数有空值，请检查: " + info.getAllParam());
        }
    }

    /**
     * 支付
     * @param paraMap param
     * @param payCallback 支付回调
     * @param activity 上下文
     */
    public void pay(HashMap paraMap, PayCallback payCallback, Activity activity) {
        payCall = payCallback;
        Logger.log("payOrderInit");
        // Adds role_ctime to the caller's own map before the login check, so the map is changed
        // even when no order is made.
        paraMap.put("role_ctime", roleCreateTime);
        // Login here is judged by GameConfig.userName, which SdkHelper.logout resets to empty.
        if (GameConfig.userName.equals("")) {
            new ToastHelper(activity, "blue", activity.getString(ResourceHelper.getStringId(activity, "yyrh_login2pay"))).show();
        } else {
            // The server's order result goes to PayOrderHandler, which picks channel payment or
            // the web pay page.
            ApiRequests.pay(paraMap, activity, new PayOrderHandler(this, activity, payCallback));
        }
    }

    /**
     * Field initializers run when the singleton is built, so both handlers exist before initSdk
     * passes tCallBack to the channel SDK.
     */
    public AdSdkCallback adSdkCallback = new SdkAdCallbackForwarder(this);
    public ChannelSdkCallback tCallBack = new ChannelCallbackHandler(this);

}
