/*
 * Runs when the menu bar's fade-out ends: restores full opacity and, when the bar's tag holds its
 * FloatingWindow, closes the menu.
 */
package com.ralvalix.ui.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 点击菜单空白处渐隐结束后：恢复不透明，收起菜单，重新显示悬浮球。
 * FloatingWindow 把自己放在菜单栏的 tag 里。
 */
final class FadeOutEndListener extends AnimatorListenerAdapter {
    private TabBarView bar;

    FadeOutEndListener(TabBarView bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Opacity is restored first so the bar is fully visible the next time a menu opens.
        this.bar.setAlpha(1.0f);
        if (this.bar.getTag() instanceof FloatingWindow) {
            ((FloatingWindow) this.bar.getTag()).closeMenu();
        }
    }
}
