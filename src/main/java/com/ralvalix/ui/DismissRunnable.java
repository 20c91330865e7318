/*
 * Wraps a splash dialog's dismiss call so a handler can post it with a delay.
 */
package com.ralvalix.ui;

final class DismissRunnable implements Runnable {
    private SplashDialog dialog;

    DismissRunnable(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
