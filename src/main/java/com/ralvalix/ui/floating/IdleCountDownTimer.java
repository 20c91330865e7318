/*
 * Countdown that, when it finishes while the window is neither expanded nor idle, moves the ball
 * into an edge state that depends on the window's side. If the window is expanded it cancels
 * itself instead.
 */
package com.ralvalix.ui.floating;

import android.os.CountDownTimer;

final class IdleCountDownTimer extends CountDownTimer {
    private FloatingWindow window;

    IdleCountDownTimer(FloatingWindow window, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.window = window;
    }

    @Override
    public final void onFinish() {
        if (window.expanded) {
            window.idleTimer.cancel();
        } else if (!window.idle) {
            // Side 0 selects state 1 and any other side selects state 2. Both states show the
            // background.
            if (window.side == 0) {
                window.ballView.setState(1);
                window.ballView.setShowBackground(true);
            } else {
                window.ballView.setState(2);
                window.ballView.setShowBackground(true);
            }
        }

    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Cancelling on the first tick after expanding keeps onFinish from changing the ball.
        if (window.expanded) {
            window.idleTimer.cancel();
        }

    }
}
