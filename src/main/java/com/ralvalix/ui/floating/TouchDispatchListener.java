/*
 * Routes touch events on a view to the window. Down and move events pass the event to onTouchDown
 * and onTouchMove, while up and cancel both call onTouchUp without it. The listener always returns
 * true, consuming every event so the view keeps receiving the whole gesture.
 */
package com.ralvalix.ui.floating;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class TouchDispatchListener implements View.OnTouchListener {
    private FloatingWindow window;

    TouchDispatchListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                window.onTouchDown(window, event);
                break;
            case MotionEvent.ACTION_MOVE:
                window.onTouchMove(window, event);
                break;
            // Cancel is handled like a release, so a gesture interrupted by the system still
            // reaches onTouchUp.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                window.onTouchUp(window);
            default:
                break;
        }

        return true;
    }
}
