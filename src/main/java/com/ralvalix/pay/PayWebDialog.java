/*
 * Dialog that shows a payment page, loaded from the given URL, in a WebView with a close button.
 * Closing it by any route goes through dismiss, which asks SdkHelper to schedule an order query
 * when the params map carries an order_id; PayWebViewClient also calls dismiss for certain in-page
 * URLs. The layout depends on GameConfig.isLandscape, so GameConfig.init must have run first.
 */
package com.ralvalix.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.sdk.SdkHelper;
import com.ralvalix.util.StringUtils;

import java.util.HashMap;

public final class PayWebDialog extends Dialog implements View.OnClickListener {
    private ImageView closeButton;
    Context context;
    private HashMap params;
    private String url;
    private WebView webView;
    private WebSettings settings;

    public PayWebDialog(Context context, int theme, String url, HashMap params) {
        super(context, theme);
        this.context = context;
        this.params = params;
        this.url = url;
    }

    /**
     * params must be non-null here. The order query is scheduled after the dialog has already
     * closed, and is skipped when order_id is missing or empty.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        String orderId = (String) this.params.get("order_id");
        if (!StringUtils.isEmpty(orderId)) {
            SdkHelper.getInstance(this.context).scheduleOrderQuery(orderId, this.params);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == ResourceHelper.getViewId(this.context, "")) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both orientations pick a layout by resource name through ResourceHelper; the close
        // button and WebView are then looked up in whichever layout was set.
        if (GameConfig.isLandscape) {
            setContentView(ResourceHelper.getLayoutId(this.context, ""));
        } else {
            setContentView(ResourceHelper.getLayoutId(this.context, ""));
        }
        // Initialize views
        this.closeButton = (ImageView) findViewById(ResourceHelper.getViewId(this.context, ""));
        this.closeButton.setOnClickListener(this);
        this.webView = (WebView) findViewById(ResourceHelper.getViewId(this.context, ""));

        // Setup WebView
        this.settings = this.webView.getSettings();
        // JavaScript, DOM storage and file access are enabled and caching is off, so each load
        // fetches the page again. PayWebViewClient handles navigation and PayDownloadListener
        // handles downloads.
        this.settings.setAllowFileAccess(true);
        this.settings.setJavaScriptEnabled(true);
        this.settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.settings.setBuiltInZoomControls(false);
        this.settings.setDomStorageEnabled(true);
        this.webView.addJavascriptInterface(new JsBridge(this), "");
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new PayWebViewClient(this));
        this.webView.setDownloadListener(new PayDownloadListener(this));
        this.webView.loadUrl(this.url);
    }
}
