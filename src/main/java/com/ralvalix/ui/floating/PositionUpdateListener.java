/*
 * Copies each animated value into the window's animatedOffset and posts the window's update
 * runnable to its handler, so each frame's position is applied there.
 */
package com.ralvalix.ui.floating;

import android.animation.ValueAnimator;

final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private FloatingWindow window;

    PositionUpdateListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires an animator that produces Integer values.
        window.animatedOffset = (Integer) animator.getAnimatedValue();
        window.handler.post(window.updateRunnable);
    }
}
