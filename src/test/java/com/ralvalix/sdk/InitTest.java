/*
 * Drives SDK initialisation against the local API server double and checks what the game callback
 * receives. A normal start needs runtime permissions first. Once they are granted, init posts an
 * "activate" request, applies the server's mode switches to GameConfig, and reports the OAID and
 * then success. The failure paths cover a server rejection, a reply that is not JSON and an
 * unreachable server, and each is reported under its own callback name.
 */
package com.ralvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralvalix.SdkTestBase;
import com.ralvalix.constant.GameConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import sdkapi.SdkApiServer;

public class InitTest extends SdkTestBase {

    /**
     * Grants permissions before initSdk, so init skips the permission prompt and goes straight to
     * the activate request.
     */
    private void startInit() {
        grantPermissions();
        SDKEntry.getSdkInstance().initSdk(activity, game, false);
    }

    @Test
    public void initWithPermissionsGrantedActivatesAndReportsOaid() {
        initSdk("0");
        // The expected OAID is read from the "mdid_stub" preferences, and onGetOaid must come
        // before onInitSuccess in the event list.
        String oaid = activity.getSharedPreferences("mdid_stub", 0).getString("oaid", null);
        assertEquals(Arrays.asList("onGetOaid:true," + oaid, "onInitSuccess:init success"), game.events);
        // The game code sent with activate comes from the app metadata; the rejection test removes
        // "yyrh_game_code" to leave it out.
        assertEquals("1001", SdkApiServer.requests("activate").get(0).get("game_code"));
        // sdk_login 0: official mode, web host kept; bswitch 1 turns the float menu on
        assertFalse(GameConfig.channelLogin);
        assertEquals("https://sdkapi.example", GameConfig.webHost);
        assertTrue(GameConfig.floatBallEnabled);
    }

    @Test
    public void channelModeAndBswitchOffFromServer() {
        // Both flags start at the opposite of the expected values, so the assertions prove that
        // init overwrote them.
        GameConfig.channelLogin = false;
        GameConfig.floatBallEnabled = true;
        SdkApiServer.set("bswitch", "0");
        initSdk("1");
        assertTrue(GameConfig.channelLogin);
        // Channel mode clears the web host to an empty string, while official mode keeps the
        // configured host.
        assertEquals("", GameConfig.webHost);
        assertFalse(GameConfig.floatBallEnabled);
    }

    @Test
    public void serverRejectionReportsItsMessage() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Without the game code metadata the server rejects activate, and its message reaches both
        // onInitFailed and a toast unchanged.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("yyrh_game_code");
        startInit();
        await(() -> game.has("onInitFailed"));
        assertEquals("game_code为空", game.value("onInitFailed"));
        assertEquals("game_code为空", lastToast());
        assertFalse(game.has("onInitSuccess"));
    }

    @Test
    public void replyThatIsNotJsonReportsInitFailed() {
        // An HTML body in place of JSON is reported through onInitFailed with the generic network
        // error text, not through onInitError.
        SdkApiServer.set("answer.activate", "<html>502 Bad Gateway</html>");
        startInit();
        await(() -> game.has("onInitFailed"));
        assertEquals(string("yyrh_network_error_tip"), game.value("onInitFailed"));
        assertFalse(game.has("onInitSuccess"));
    }

    @Test
    public void unreachableServerReportsNetworkError() {
        // With the server stopped, the request itself fails and is reported through onInitError;
        // the finally block restarts the server so later tests still have it.
        SdkApiServer.stop();
        try {
            startInit();
            await(() -> game.has("onInitError"));
            assertEquals(string("yyrh_network_error_tip"), game.value("onInitError"));
        } finally {
            SdkApiServer.start();
        }
    }

    @Test
    public void initAsksForPermissionsAndGoesOnOnceAnswered() {
        // Permissions are not granted here, so init asks for them first and holds back the
        // activate request.
        SDKEntry.getSdkInstance().initSdk(activity, game, false);
        // Runs posted main-thread tasks so that the permission request actually starts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(names));
        // No activate request goes out while the permission answer is pending.
        assertTrue(SdkApiServer.requests("activate").isEmpty());

        // the player allows both
        grantPermissions();
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Delivering the answer to the activity resumes init, which then sends exactly one
        // activate request.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        await(() -> game.has("onInitSuccess"));
        assertEquals(1, SdkApiServer.requests("activate").size());
    }
}
