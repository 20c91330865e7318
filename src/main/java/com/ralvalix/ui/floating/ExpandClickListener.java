package com.ralvalix.ui.floating;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    private FloatingWindow window;

    ExpandClickListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // Acts only while expanded. It swaps the right-side menu for the ball, and
        // clears the flag even if the swap threw.
        if (window.expanded) {
            try {
                window.windowManager.removeViewImmediate(window.rightMenu);
                window.windowManager.addView(window.ballView, window.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            window.setExpanded(window, false);
        }

    }
}
