/*
 * Shows ToastHelper's shared loading dialog, and showLoading posts it to the UI thread.
 */
package com.ralvalix.ui;

final class ShowLoadingRunnable implements Runnable {
    ShowLoadingRunnable() {
    }


    @Override
    public final void run() {
        ToastHelper.loadingDialog.show();
    }
}
