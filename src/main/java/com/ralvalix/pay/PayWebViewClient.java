/*
 * Navigation handler for the payment WebView: http and https links load in place. Links with other
 * schemes either signal the dialog to close, carry a payload whose code_url is opened externally,
 * or are handed to another app.
 */
package com.ralvalix.pay;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvalix.util.Logger;
import com.ralvalix.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PayWebViewClient extends WebViewClient {
    private PayWebDialog dialog;

    PayWebViewClient(PayWebDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Opens the URL through an ACTION_VIEW intent on the dialog's context; any failure, such as no
     * app to handle the link, is ignored.
     */
    private void openExternal(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.dialog.context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        byte handled = 0;
        String prefix = url.substring(0, 5);
        Logger.log(url);
        if (!prefix.equals("http:") && !prefix.equals("https")) {
            if (url.equals("") || url.equals("")) {
                this.dialog.dismiss();
                handled = 1;
            } else if (prefix.equals("") && handled == 0) {
                // Takes the text between the first and second '=', passes it through
                // StringUtils.decode and reads code_url from it as JSON; if parsing fails, codeUrl
                // is still null when it is passed on.
                url = StringUtils.decode(url.split("=")[1]);
                String codeUrl = null;
                try {
                    codeUrl = new JSONObject(url).getString("code_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openExternal(codeUrl);
                handled = 1;
            }
            if (handled == 0) {
                openExternal(url);
                return true;
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
