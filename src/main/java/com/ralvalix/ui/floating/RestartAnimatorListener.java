/*
 * Restarts the window's idle countdown when an animation ends, unless the window is idle by then.
 * The cancel, repeat and start callbacks do nothing.
 */
package com.ralvalix.ui.floating;

import android.animation.Animator;

final class RestartAnimatorListener implements Animator.AnimatorListener {
    private FloatingWindow window;

    RestartAnimatorListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // also reaches this check.
        if (!window.idle) {
            window.idleTimer.start();
        }

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
