/*
 * Checks how the SDK entry point forwards exit and activity lifecycle calls in the two modes
 * chosen by initSdk's argument: "1" for channel mode and "0" for official mode. In channel mode,
 * exit goes straight to the game callback. Each lifecycle call is recorded by the channel SDK
 * object, and a subset is also recorded by the recording ads double. In official mode, pause and
 * resume instead hide and show the float ball on the activity window, and the channel side gets no
 * lifecycle calls.
 */
package com.ralvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvalix.SdkTestBase;
import com.ralvalix.ui.floating.LoadingView;
import com.xipu.msdk.XiPuSDK;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

public class ExitLifecycleTest extends SdkTestBase {

    @Test
    public void channelExitReportsExit() {
        initSdk("1");
        SDKEntry.getSdkInstance().exitGame(activity, game);
        assertEquals("true", game.value("onExit"));
    }

    @Test
    public void channelLifecycleReachesChannelAndAds() {
        useRecordingAds();
        initSdk("1");
        SDKEntry sdk = SDKEntry.getSdkInstance();
        sdk.sdkOnCreate(activity, null);
        sdk.sdkOnStart(activity);
        sdk.sdkOnRestart(activity);
        sdk.sdkOnResume(activity);
        sdk.sdkOnPause(activity);
        sdk.sdkOnStop(activity);
        sdk.sdkOnNewIntent(activity, new Intent());
        sdk.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        sdk.sdkOnDestroy(activity);
        // The channel receives nine of the ten calls, each once and in call order;
        // onRequestPermissionsResult is the one missing from its list.
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop",
                "onNewIntent", "onActivityResult", "onDestroy"), XiPuSDK.getInstance().lifecycleCalls);
        // The ads double records five entries in this order; start, restart, stop, new intent and
        // activity result never reach it.
        assertEquals(Arrays.asList("advertiseInit", "onResume", "onPause", "onRequestPermissionsResult",
                "onDestory"), Ads.calls);
    }

    @Test
    public void officialPauseHidesAndResumeShowsFloatBall() {
        initSdk("0");
        SDKEntry.getSdkInstance().login(activity, game);
        // as LoginResultCallback does after a server login (bswitch 1: float menu on)
        SdkHelper.getInstance(activity).onLoginAccount(activity, "player01", "secret1", "token");
        assertEquals("token", game.value("onLoginSuccess"));
        View ball = floatBall();

        SDKEntry.getSdkInstance().sdkOnPause(activity);
        // Pause hides the ball with GONE, not INVISIBLE, and resume sets it back to VISIBLE.
        assertEquals(View.GONE, ball.getVisibility());
        SDKEntry.getSdkInstance().sdkOnResume(activity);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // In official mode no lifecycle call reaches the channel SDK object, so its list stays
        // empty.
        assertTrue(XiPuSDK.getInstance().lifecycleCalls.isEmpty());
    }

    /**
     * Returns the first LoadingView among the views the shadow window manager holds, and fails the
     * test if the ball was never added.
     */
    private View floatBall() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof LoadingView) {
                return view;
            }
        }
        throw new AssertionError("no float ball on the window");
    }
}
