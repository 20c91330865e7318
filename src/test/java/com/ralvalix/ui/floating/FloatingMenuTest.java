package com.ralvalix.ui.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvalix.SdkTestBase;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class FloatingMenuTest extends SdkTestBase {

    /** Official login as the SDK finishes it after the server answered; returns the ball window. */
    private FloatingWindow login() throws Exception {
        SdkHelper.getInstance(activity).onLoginAccount(activity, "player01", "secret1", "token");
        idleFor(10);
        return window();
    }

    private FloatingWindow window() throws Exception {
        Field field = SdkHelper.class.getDeclaredField("floatingWindow");
        field.setAccessible(true);
        return (FloatingWindow) field.get(SdkHelper.getInstance(activity));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Opens the menu with a tap on the ball and taps menu cell i. */
    private static void tapMenu(FloatingWindow w, int i) {
        touch(w.ballView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(w.ballView, MotionEvent.ACTION_UP, 10, 10);
        idleFor(10);
        assertTrue(w.expanded);
        View menu = w.side == 0 ? w.leftMenu : w.rightMenu;
        assertTrue(menu.isAttachedToWindow());
        assertFalse(w.ballView.isAttachedToWindow());
        TabBarView tab = (TabBarView) ((ViewGroup) menu).getChildAt(w.side == 0 ? 1 : 0);
        tab.measure(0, 0);
        int itemWidth = tab.getMeasuredWidth() / 3;
        // cells are hit-tested against rectangles built while drawing
        tab.draw(new Canvas(Bitmap.createBitmap(3 * itemWidth, tab.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        touch(tab, MotionEvent.ACTION_DOWN, i * itemWidth + itemWidth / 2f, 5);
        idleFor(10);
    }

    @Test
    public void tapOpensMenuUserCenterShowsListPageAndHideRemovesBall() throws Exception {
        initSdk("0");
        SDKEntry.getSdkInstance().loginCall = game;
        FloatingWindow w = login();
        assertTrue(game.has("onLoginSuccess:token"));
        assertTrue(w.ballView.isAttachedToWindow());

        // 用户中心: web dialog on the H5 host's list page, menu folds back to the ball
        tapMenu(w, 0);
        WebView web = ShadowDialog.getLatestDialog().findViewById(
                activity.getResources().getIdentifier("wb_user_info", "id", activity.getPackageName()));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(GameConfig.webHost + "/list.html?"));
        assertEquals("https://sdkapi.example", GameConfig.webHost);
        assertTrue(url, url.contains("game_code=1001"));
        assertFalse(w.expanded);
        assertTrue(w.ballView.isAttachedToWindow());

        // 隐藏: ball removed, no logout
        tapMenu(w, 2);
        assertNull(window());
        assertFalse(w.ballView.isAttachedToWindow());
        assertFalse(w.leftMenu.isAttachedToWindow());
        assertFalse(game.has("onLogoutSuccess"));
    }

    @Test
    public void ballDrawsItsBackgroundDisk() throws Exception {
        initSdk("0");
        SDKEntry.getSdkInstance().loginCall = game;
        LoadingView ball = login().ballView;
        Canvas canvas = new Canvas(Bitmap.createBitmap(ball.getWidth(), ball.getHeight(), Bitmap.Config.ARGB_8888));
        ball.draw(canvas);
        ShadowCanvas.CirclePaintHistoryEvent disk = shadowOf(canvas).getDrawnCircle(0);
        assertEquals(ball.getWidth() / 2f, disk.radius, 0f);
        assertEquals(0x99000000, disk.paint.getColor());
    }

    @Test
    public void dragSnapsToNearerEdgeAndSwitchAccountLogsOut() throws Exception {
        initSdk("0");
        SDKEntry.getSdkInstance().loginCall = game;
        FloatingWindow w = login();
        int quarter = w.maxOffset / 4;

        // 1/4 of the way: snaps back left
        touch(w.ballView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(w.ballView, MotionEvent.ACTION_MOVE, 100 + quarter, 140);
        assertEquals(quarter, w.layoutParams.x);
        touch(w.ballView, MotionEvent.ACTION_UP, 100 + quarter, 140);
        idleFor(500);
        assertEquals(0, w.layoutParams.x);
        assertFalse(w.expanded);

        // 3/4 of the way: snaps right
        touch(w.ballView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(w.ballView, MotionEvent.ACTION_MOVE, 100 + 3 * quarter, 100);
        touch(w.ballView, MotionEvent.ACTION_UP, 100 + 3 * quarter, 100);
        idleFor(500);
        assertEquals(w.maxOffset, w.layoutParams.x);
        assertTrue(w.ballView.isAttachedToWindow());

        // 切换账号 from the right-side menu: game hears the logout, ball gone
        tapMenu(w, 1);
        assertTrue(game.has("onLogoutSuccess"));
        assertNull(window());
        assertFalse(w.ballView.isAttachedToWindow());
        assertFalse(w.rightMenu.isAttachedToWindow());
    }
}
