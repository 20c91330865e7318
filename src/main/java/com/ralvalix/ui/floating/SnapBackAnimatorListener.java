/*
 * Finishes a snap-back animation the same way whether it ends or is cancelled: it clamps
 * layoutParams.x into 0..maxOffset, applies the position, clears idle, stops the ball spinning and
 * restarts the idle countdown. Because cancel is followed by end, a cancelled animation runs this
 * sequence twice.
 */
package com.ralvalix.ui.floating;

import android.animation.Animator;

final class SnapBackAnimatorListener implements Animator.AnimatorListener {
    private FloatingWindow window;

    SnapBackAnimatorListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Example with maxOffset 900: an x of -12 becomes 0, 950 becomes 900, and 400 is kept.
        if (this.window.layoutParams.x < 0) {
            this.window.layoutParams.x = 0;
        } else if (this.window.layoutParams.x > this.window.maxOffset) {
            this.window.layoutParams.x = this.window.maxOffset;
        }

        // Clamping has to come before this call so the applied position is in range.
        this.window.updatePosition();
        this.window.idle = false;
        this.window.ballView.setSpinning(false, 0.0F, true);
        this.window.idleTimer.start();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.window.layoutParams.x < 0) {
            this.window.layoutParams.x = 0;
        } else if (this.window.layoutParams.x > this.window.maxOffset) {
            this.window.layoutParams.x = this.window.maxOffset;
        }

        this.window.updatePosition();
        this.window.idle = false;
        this.window.ballView.setSpinning(false, 0.0F, true);
        this.window.idleTimer.start();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
