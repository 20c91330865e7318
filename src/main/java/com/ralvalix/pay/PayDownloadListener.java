/*
 * Hands any download started inside the pay dialog's web view to an external app as an ACTION_VIEW
 * intent on the URL, using the context held by PayWebDialog.
 */
package com.ralvalix.pay;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 支付页的下载链接交给外部应用打开。
 */
final class PayDownloadListener implements DownloadListener {
    private PayWebDialog dialog;

    PayDownloadListener(PayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any exception, such as no app able to open the URL, is caught and the download simply
        // does not happen.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.dialog.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
