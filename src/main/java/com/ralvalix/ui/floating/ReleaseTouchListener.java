/*
 * Marks the window as no longer idle on every touch event. It returns false, so the view's own
 * touch handling and click listeners still get the event.
 */
package com.ralvalix.ui.floating;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ReleaseTouchListener implements View.OnTouchListener {
    private FloatingWindow window;

    ReleaseTouchListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {
        window.idle = false;
        return false;
    }
}
