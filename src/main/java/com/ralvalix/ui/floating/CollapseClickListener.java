package com.ralvalix.ui.floating;

import android.view.View;

final class CollapseClickListener implements View.OnClickListener {
    private FloatingWindow window;

    CollapseClickListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // Acts only while expanded. It swaps the left-side menu for the ball, and clears
        // the flag even if the window manager threw.
        if (window.expanded) {
            try {
                window.windowManager.removeViewImmediate(window.leftMenu);
                window.windowManager.addView(window.ballView, window.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            window.setExpanded(window, false);
        }

    }
}
