/*
 * Common base for the Robolectric SDK tests. resetSdk runs before each test. It nulls the instance
 * fields of several SDK classes by reflection, cancels a leftover LoadingDialog timer and sets the
 * GameConfig fields it lists to a fixed baseline. It then clears Ads.calls, resets XiPuSDK,
 * MdidSdkHelper and SdkApiServer, and builds a fresh plain Activity. Subclasses then call
 * grantPermissions, initSdk or useRecordingAds, and move the main looper with await or idleFor
 * while a Recorder collects the callbacks.
 */
package com.ralvalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.ralvalix.advertisement.Advertise;
import com.ralvalix.advertisement.AdvertiseManager;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkHelper;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.ui.ToastHelper;
import com.valbetro.sdk.ChannelSDK;
import com.xipu.msdk.XiPuSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkapi.SdkApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared setup: resets the SDK's statics and the stand-ins, starts the server stand-in, and gives a
 * game activity plus a callback recorder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    /**
     * initSdk passes this as both the init callback and the logout listener, so events from both
     * land in one list in arrival order.
     */
    protected final Recorder game = new Recorder();

    @Before
    public void resetSdk() throws Exception {
        // Each test starts with these static fields null, so objects from an earlier test are not
        // carried over through them.
        setStatic(SDKEntry.class, "instance", null);
        setStatic(SdkHelper.class, "instance", null);
        setStatic(ChannelSDK.class, "instance", null);
        setStatic(AdvertiseManager.class, "manager", null);
        setStatic(ToastHelper.class, "loadingDialog", null);
        setStatic(ToastHelper.class, "loadingActivity", null);
        // The class is reached by name through reflection; cancelling the timer stops tasks an
        // earlier test scheduled on it.
        Field timer = Class.forName("com.ralvalix.ui.LoadingDialog").getDeclaredField("timer");
        timer.setAccessible(true);
        if (timer.get(null) != null) {
            ((java.util.Timer) timer.get(null)).cancel();
        }
        GameConfig.appId = null;
        GameConfig.appKey = null;
        // The baseline has channel login and channel pay on, landscape layout, debug logging off
        // and isRealName true; a test that needs other values sets them after this method runs.
        GameConfig.channelLogin = true;
        GameConfig.imei = null;
        GameConfig.channelTag = "";
        GameConfig.debugMode = false;
        GameConfig.realNameCheck = false;
        GameConfig.realNameForced = false;
        GameConfig.isLandscape = true;
        GameConfig.webHost = "";
        GameConfig.isRealName = true;
        GameConfig.userName = "";
        GameConfig.emulator = "0";
        GameConfig.realNameBind = "";
        GameConfig.channelPay = true;
        GameConfig.floatBallEnabled = false;
        GameConfig.loginType = "LOGIN";
        GameConfig.gameCode = null;
        GameConfig.channelUid = "";
        GameConfig.uid = "";
        // calls is static, so entries from earlier tests would remain without this clear.
        Ads.calls.clear();
        XiPuSDK.reset();
        MdidSdkHelper.reset();
        SdkApiServer.start();
        SdkApiServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Meant for static fields: set ignores its null target only for statics, and a wrong name
     * throws NoSuchFieldException out of the caller.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Granted on the application, so PermissionUtils codes 2 and 8 report 0 afterwards.
     */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Init as a game does, with the permissions granted, and waits for onInitSuccess. */
    protected void initSdk(String sdkLogin) {
        // Set before init starts, so the value is in place for any request init makes.
        SdkApiServer.set("sdk_login", sdkLogin);
        grantPermissions();
        // Init and logout callbacks both go to game, and the wait below ends on the first
        // onInitSuccess event, whatever its message.
        SDKEntry.getSdkInstance().initSdk(activity, game, false);
        SDKEntry.getSdkInstance().setSDKLogoutListener(activity, game);
        await(() -> game.has("onInitSuccess"));
    }

    /** Names {@link Ads} as the app's advertise hook (meta-data yyrh_advertise), before the SDK makes its manager. */
    protected static void useRecordingAds() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Edits the live package info, so a later meta-data read sees the Ads class name; metaData
        // must already be non-null here.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("yyrh_advertise", Ads.class.getName());
    }

    /** An ad hook that records which of its calls the SDK made. */
    public static class Ads extends Advertise {
        /**
         * A copy-on-write list lets SDK threads add entries while the test thread reads them,
         * without ConcurrentModificationException.
         */
        public static final List<String> calls = new CopyOnWriteArrayList<>();

        @Override public void advertiseInit(Activity activity) { calls.add("advertiseInit"); }
        @Override public void onResume(Activity activity) { calls.add("onResume"); }
        @Override public void onPause(Activity activity) { calls.add("onPause"); }
        @Override public void onDestory(Activity activity) { calls.add("onDestory"); }
        @Override public void onExitGame(Activity activity) { calls.add("onExitGame"); }
        @Override public void login(Activity activity) { calls.add("login"); }
        @Override public void registration(Activity activity) { calls.add("registration"); }
        @Override public void callPayment(Activity activity, java.util.HashMap info) { calls.add("callPayment"); }
        @Override public void paymentFinish(Activity activity, java.util.HashMap info) { calls.add("paymentFinish"); }
        @Override public void onRequestPermissionsResult(int code, String[] permissions, int[] results) { calls.add("onRequestPermissionsResult"); }
    }

    /** Runs the main looper until the condition holds (HTTP answers come from worker threads). */
    protected static void await(BooleanSupplier condition) {
        // The 15 s limit is checked on each pass, so a condition that never holds fails with
        // "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the tasks already queued on the main looper, and the sleep gives worker
            // threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock, so posts delayed within the span run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String lastToast() {
        // Returns null when no toast was shown or the toast has no custom view; otherwise the view
        // must contain yyrh_toast_text, or getText throws.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        if (view == null) {
            return null;
        }
        TextView text = view.findViewById(view.getResources().getIdentifier("yyrh_toast_text", "id",
                RuntimeEnvironment.getApplication().getPackageName()));
        return text.getText().toString();
    }

    protected static String string(String name) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Looks the string up by resource name; an unknown name gives id 0, and getString then
        // throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** Records every callback a game gets, as "name:value". */
    public static class Recorder implements InitCallback, LoginCallback, LogoutCallback, ExitCallback, PayCallback,
            RealNameMsgCallback {
        /**
         * Callbacks may arrive on other threads, so the copy-on-write list lets has and value
         * iterate while entries are added.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Prefix match: has("onLogin") is true for a success, a failure or an error.
         */
        public boolean has(String prefix) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the text after the colon in the first matching event; "onGetOaid:true,abc" gives
         * "true,abc" for the name onGetOaid, and null if no event matches.
         */
        public String value(String name) {
            for (String event : events) {
                if (event.startsWith(name + ":")) {
                    return event.substring(name.length() + 1);
                }
            }
            return null;
        }

        public void onInitSuccess(String message) { events.add("onInitSuccess:" + message); }
        public void onInitFailed(String message) { events.add("onInitFailed:" + message); }
        public void onInitError(String message) { events.add("onInitError:" + message); }
        public void onGetOaid(boolean success, String oaid) { events.add("onGetOaid:" + success + "," + oaid); }
        public void onLoginSuccess(String token) { events.add("onLoginSuccess:" + token); }
        public void onLoginFailed(String message) { events.add("onLoginFailed:" + message); }
        public void onLoginError(String message) { events.add("onLoginError:" + message); }
        /**
         * The trailing colon lets value("onLogoutSuccess") return "" rather than null.
         */
        public void onLogoutSuccess() { events.add("onLogoutSuccess:"); }
        public void onExit(boolean exit) { events.add("onExit:" + exit); }
        public void onPaySuccess(String message) { events.add("onPaySuccess:" + message); }
        public void onPayFailed(String message) { events.add("onPayFailed:" + message); }
        public void onLoadRealNameMsg(boolean isReal, String message) { events.add("onLoadRealNameMsg:" + isReal + "," + message); }
    }
}
