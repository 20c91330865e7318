package com.ralvalix.ui.floating;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    private FloatingWindow window;

    ExpandClickListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // Acts only while expanded. It removes the collapsed view and adds the loading view, and
        // clears the flag even if the swap threw.
        if (window.expanded) {
            try {
                window.windowManager.removeViewImmediate(window.collapsedView);
                window.windowManager.addView(window.loadingView, window.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            window.setExpanded(window, false);
        }

    }
}
