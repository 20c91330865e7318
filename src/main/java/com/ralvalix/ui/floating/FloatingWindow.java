/*
 * Positions the ball through one WindowManager.LayoutParams whose x runs from 0 to maxOffset. The
 * touch listener feeds onTouchDown, onTouchMove and onTouchUp in that order: down records the
 * start and cancels any snap, moves past the touch slop drag the ball, and up either opens the
 * menu for a tap or animates x to the nearer edge. Opening swaps the ball window for that side's
 * menu with the tab bar inserted, and setExpanded stops or restarts the 2-second half-hide
 * countdown. pause, resume and destroy let the game hide, show or tear it all down.
 */
package com.ralvalix.ui.floating;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 悬浮球和它的菜单。球加在 activity 自己的窗口上（TYPE_APPLICATION，不需要悬浮窗权限），
 * 可拖动，松手贴到较近的一边，静置 2 秒后半隐藏；点一下换成菜单。
 * leftMenu：贴左边时的菜单（球在左，菜单向右）；rightMenu：贴右边时的菜单（球在右）。
 * 点菜单里的球收起：前者用 CollapseClickListener，后者用 ExpandClickListener。
 */
public final class FloatingWindow {
    /**
     * While true the ball is off the window; the idle countdown is cancelled and openMenu returns
     * early.
     */
    boolean expanded;
    boolean idle;          // true：正被按住，不自动半隐藏
    /**
     * Chooses the menu and tab-bar position in openMenu and the listener closeMenu calls; set by
     * onTouchUp, starting at 0.
     */
    int side;              // 0 左边，1 右边
    int maxOffset;         // 屏幕宽 - 球宽
    /**
     * Copied into layoutParams.x by updateRunnable on the main thread.
     */
    int animatedOffset;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Main-looper handler so posted runnables touch the window on the UI thread; destroy clears
     * everything posted to it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            layoutParams.x = animatedOffset;
            updatePosition();
        }
    };
    IdleCountDownTimer idleTimer;
    LoadingView ballView;
    View leftMenu;
    View rightMenu;

    private Builder builder;
    private TabBarView tabBar;
    private ValueAnimator snapAnimator;
    private Runnable resetRunnable = new ResetRunnable(this);
    private View.OnClickListener collapseClick = new CollapseClickListener(this);
    private View.OnClickListener expandClick = new ExpandClickListener(this);
    private int touchSlop;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean moved;

    FloatingWindow(Builder builder) {
        this.builder = builder;
        Activity activity = (Activity) builder.activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        this.windowManager = activity.getWindowManager();
        // Half-hide countdown: 2000 ms with 10 ms ticks.
        this.idleTimer = new IdleCountDownTimer(this, 2000L, 10L);
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        this.ballView = new LoadingView(activity, builder.bitmap);
        this.ballView.setOnTouchListener(new TouchDispatchListener(this));
        // measure(0, 0) passes UNSPECIFIED specs, giving the ball its natural size before it is
        // attached. E.g. a 1080-pixel-wide screen with a 120-pixel ball gives maxOffset 960.
        this.ballView.measure(0, 0);
        int ballSize = this.ballView.getMeasuredWidth();
        this.maxOffset = dm.widthPixels - ballSize;

        this.tabBar = new TabBarView(activity, 4);
        this.tabBar.setItems(builder.items);
        this.tabBar.setListener(builder.listener);
        this.tabBar.setBackgroundColor(builder.color);
        this.tabBar.setOnTouchListener(new ReleaseTouchListener(this));
        // FadeOutEndListener 通过 tag 找到本窗口
        this.tabBar.setTag(this);
        // Each side gets its own menu holding a copy of the ball at index 0; the tab bar moves
        // into one of them only when a menu opens.
        this.leftMenu = createMenu(activity, ballSize, this.collapseClick);
        this.rightMenu = createMenu(activity, ballSize, this.expandClick);

        this.layoutParams = newParams(Gravity.LEFT | Gravity.TOP);
        // The ball starts at the left edge (x 0), a third of the way down, e.g. y 780 on a
        // 2340-pixel-tall screen.
        this.layoutParams.y = dm.heightPixels / 3;
        try {
            this.windowManager.addView(this.ballView, this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.ballView.startAnimation(0, new RestartAnimatorListener(this));
    }

    private LinearLayout createMenu(Context context, int ballSize, View.OnClickListener ballClick) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setGravity(Gravity.CENTER_VERTICAL);
        menu.setBackground(this.builder.drawable);
        ImageView ball = new ImageView(context);
        ball.setScaleType(ImageView.ScaleType.CENTER);
        ball.setImageBitmap(this.builder.bitmap);
        ball.setOnClickListener(ballClick);
        menu.addView(ball, new LinearLayout.LayoutParams(ballSize, ballSize));
        return menu;
    }

    /**
     * Every window added here is TYPE_APPLICATION and not focusable, so key input stays with the
     * game; ball and menus differ only in gravity.
     */
    private static WindowManager.LayoutParams newParams(int gravity) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = gravity;
        return lp;
    }

    /**
     * Expanding stops the idle countdown; collapsing clears idle and restarts it, so the ball
     * half-hides again after 2 seconds.
     */
    static void setExpanded(FloatingWindow window, boolean expanded) {
        window.expanded = expanded;
        if (expanded) {
            window.idleTimer.cancel();
        } else {
            window.idle = false;
            window.idleTimer.start();
        }
    }

    /** ResetRunnable 调用：球回到完整显示，停止半隐藏倒计时 */
    static void onResetIdle(FloatingWindow window) {
        window.idleTimer.cancel();
        window.ballView.setState(0);
    }

    /**
     * Raw screen coordinates are used because the ball's own window moves during the drag. Any
     * running snap is cancelled so the drag starts where the ball stopped.
     */
    static void onTouchDown(FloatingWindow window, MotionEvent event) {
        window.downX = event.getRawX();
        window.downY = event.getRawY();
        window.startX = window.layoutParams.x;
        window.startY = window.layoutParams.y;
        window.moved = false;
        if (window.snapAnimator != null) {
            window.snapAnimator.cancel();
        }
        window.handler.post(window.resetRunnable);
    }

    static void onTouchMove(FloatingWindow window, MotionEvent event) {
        int dx = (int) (event.getRawX() - window.downX);
        int dy = (int) (event.getRawY() - window.downY);
        // Nothing moves while the builder disables dragging, or until the finger reaches the slop
        // on either axis; once moved is set, small moves count too.
        if (!window.builder.draggable
                || (!window.moved && Math.abs(dx) < window.touchSlop && Math.abs(dy) < window.touchSlop)) {
            return;
        }
        window.moved = true;
        // x is clamped to [0, maxOffset], e.g. startX 900 plus dx 100 with maxOffset 960 gives
        // 960; y is not clamped.
        window.layoutParams.x = Math.max(0, Math.min(window.maxOffset, window.startX + dx));
        window.layoutParams.y = window.startY + dy;
        window.updatePosition();
    }

    static void onTouchUp(FloatingWindow window) {
        // An unmoved touch counts as a tap and opens the menu, which also covers balls that cannot
        // be dragged.
        if (!window.moved) {
            window.openMenu();
            return;
        }
        // 贴到较近的一边
        window.side = window.layoutParams.x * 2 < window.maxOffset ? 0 : 1;
        window.snapAnimator = ValueAnimator.ofInt(window.layoutParams.x, window.side == 0 ? 0 : window.maxOffset);
        // 200 ms animation from the current x to 0 or maxOffset; both listeners receive this
        // window.
        window.snapAnimator.setDuration(200L);
        window.snapAnimator.addUpdateListener(new PositionUpdateListener(window));
        window.snapAnimator.addListener(new SnapBackAnimatorListener(window));
        window.snapAnimator.start();
    }

    void updatePosition() {
        try {
            this.windowManager.updateViewLayout(this.ballView, this.layoutParams);
        } catch (Exception e) {
            // 球不在窗口上（菜单展开或已销毁）
        }
    }

    private void openMenu() {
        if (this.expanded) {
            return;
        }
        // Left side puts the tab bar at index 1 after the ball, so the menu opens rightwards;
        // right side puts it at index 0 before the ball. The bar is detached first because a view
        // can have only one parent.
        ViewGroup menu = (ViewGroup) (this.side == 0 ? this.leftMenu : this.rightMenu);
        TabBarView.removeFromParent(this.tabBar);
        menu.addView(this.tabBar, this.side == 0 ? 1 : 0);
        // Fresh params with x 0 pin the menu to the chosen edge at the ball's current y.
        WindowManager.LayoutParams lp = newParams((this.side == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP);
        lp.y = this.layoutParams.y;
        try {
            // removeViewImmediate detaches the ball at once, before the menu window is added.
            this.windowManager.removeViewImmediate(this.ballView);
            this.windowManager.addView(menu, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setExpanded(this, true);
    }

    /** 收起菜单，换回悬浮球 */
    public final void closeMenu() {
        (this.side == 0 ? this.collapseClick : this.expandClick).onClick(null);
    }

    /**
     * Same as closeMenu, which passes null as the view to the current side's click listener, so
     * those listeners must not use the view.
     */
    public final void collapseMenu() {
        closeMenu();
    }

    public final void refreshMenu() {
        this.tabBar.refresh();
    }

    /** 游戏暂停：收起菜单并隐藏悬浮球 */
    public final void pause() {
        closeMenu();
        // Cancelled after closeMenu so no countdown runs while the ball is hidden.
        this.idleTimer.cancel();
        this.ballView.setVisibility(View.GONE);
    }

    public final void resume() {
        this.ballView.setVisibility(View.VISIBLE);
        // Restarts the countdown that pause cancelled.
        this.idleTimer.start();
    }

    /** 移除所有加过的 view，停掉计时和动画；可重复调用 */
    public final void destroy() {
        this.expanded = false;
        // idle 为 true 时脉冲动画结束也不会再启动倒计时
        this.idle = true;
        this.idleTimer.cancel();
        // Drops every pending runnable, including updateRunnable and resetRunnable.
        this.handler.removeCallbacksAndMessages(null);
        if (this.snapAnimator != null) {
            // Listeners are removed before cancel, so cancelling does not fire their cancel and
            // end callbacks.
            this.snapAnimator.removeAllListeners();
            this.snapAnimator.removeAllUpdateListeners();
            this.snapAnimator.cancel();
        }
        // Each removal is tried separately; a view not on the window throws and is ignored.
        remove(this.ballView);
        remove(this.leftMenu);
        remove(this.rightMenu);
    }

    private void remove(View view) {
        try {
            this.windowManager.removeView(view);
        } catch (Exception e) {
            // 未加到窗口上
        }
    }
}
