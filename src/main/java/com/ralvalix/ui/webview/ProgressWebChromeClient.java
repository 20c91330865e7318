/*
 * Routes WebView chrome events for a ProgressWebView. Page console output goes to the debug log
 * and JavaScript alerts are dismissed without being shown. Load progress drives the view's
 * package-private progress bar: it is hidden at 100, and below that it is made visible and
 * updated.
 */
package com.ralvalix.ui.webview;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient{

	private ProgressWebView webView;
	
	public ProgressWebChromeClient(ProgressWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d(ProgressWebView.TAG, "webview console " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId() + " : " + consoleMessage.message());
		// Returning true marks the message as handled after it has been logged.
		return true;
	}

    // 重写Alert弹窗方法
    @Override  
    public boolean onJsAlert(WebView view, String url, String message,  
            final JsResult result) {  
        // Cancelling the result and returning true tells WebView the alert was dealt with, so no
        // dialog appears and the page's script resumes.
        result.cancel();  
        return true;  
    }

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			// 当进度完成，隐藏进度条
			webView.progressBar.setVisibility(View.GONE);
		}else {
			// The bar is made visible again here because a finished load hid it and a new load
			// starts from low values.
			if (webView.progressBar.getVisibility() == View.GONE) {
				webView.progressBar.setVisibility(View.VISIBLE);
			}
			webView.progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
}
