/*
 * Shows a page in a full-screen dialog with a title bar and a close button. The layout is
 * landscape or portrait according to GameConfig.isLandscape. The two shorter constructors delegate
 * to the six-argument one with a null callback, and the first one also passes forced as false.
 * onCreate sets the title, wires the close button to dismiss, and loads the URL with JavaScript
 * and DOM storage enabled. dismiss clears the callback field before calling it, so repeated
 * dismiss calls reach onFinish at most once.
 */
package com.ralvalix.ui.floating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.webview.ProgressWebView;

/**
 * 带标题和关闭按钮的网页对话框（用户中心、协议、实名认证）。关闭时回调一次 onFinish。
 */
public final class WebDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String title;
    private String url;
    private CountdownCallback callback;

    public WebDialog(Context context, int theme, String title, String url) {
        this(context, theme, title, url, null, false);
    }

    public WebDialog(Context context, int theme, String title, String url, CountdownCallback callback) {
        this(context, theme, title, url, callback, false);
    }

    /**
     * forced only changes cancelability; the close button calls dismiss, which
     * setCancelable(false) does not block, so a forced dialog can still be closed from its title
     * bar.
     */
    public WebDialog(Context context, int theme, String title, String url, CountdownCallback callback, boolean forced) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.url = url;
        this.callback = callback;
        // 强制实名时不能取消
        setCancelable(!forced);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this.context,
                GameConfig.isLandscape ? "yyrh_webview_common_dialog" : "yyrh_webview_common_dialog_portrait"));
        // 窗口铺满屏幕，网页才有位置显示
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(ResourceHelper.getViewId(this.context, "wv_title"))).setText(this.title);
        findViewById(ResourceHelper.getViewId(this.context, "iv_reback_close")).setOnClickListener(this);

        ProgressWebView webView = findViewById(ResourceHelper.getViewId(this.context, "wb_user_info"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Scripts on the loaded page reach the DialogHolder built around this dialog through the
        // global JavaScript name yyrh.
        webView.addJavascriptInterface(new DialogHolder(this), "yyrh");
        // 默认 WebViewClient：http(s) 链接留在对话框内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(this.url);
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }

    @Override
    public final void dismiss() {
        // A back-key cancel on a cancelable dialog also ends in dismiss, so onFinish runs for that
        // path too, after super.dismiss() returns.
        super.dismiss();
        // 只回调一次
        if (this.callback != null) {
            CountdownCallback cb = this.callback;
            this.callback = null;
            cb.onFinish();
        }
    }
}
