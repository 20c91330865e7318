/*
 * Sets the window's idle flag before calling onResetIdle, so that callback sees idle as true.
 */
package com.ralvalix.ui.floating;

final class ResetRunnable implements Runnable {
    private FloatingWindow window;

    ResetRunnable(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        window.idle = true;
        window.onResetIdle(window);
    }
}
