/*
 * A WebView that lays a thin horizontal progress bar over its top edge and installs
 * ProgressWebChromeClient, which reads the progressBar field directly to show load progress. The
 * bar uses absolute layout params, so onScrollChanged can move it by the scroll offset and keep it
 * at the visible top.
 */
package com.ralvalix.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ralvalix.permission.ResourceHelper;

public class ProgressWebView extends WebView {
	
	final static String TAG = "ProgressWebView";
	
	ProgressBar progressBar;
	
	private Context context;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Width matches the parent, height is 3 pixels, and the bar starts at x=0, y=0. These must
		// be AbsoluteLayout params because onScrollChanged casts to them to set x and y.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));

        // 设置进度条颜色
		progressBar.setProgressDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(context, "yyrh_wevbview_progressbar")));
		addView(progressBar);

        // 添加ChromeClient
		setWebChromeClient(new ProgressWebChromeClient(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		// Moving the bar to the scroll offset keeps it on screen; for example, scrolling to t=500
		// places it at y=500 in content coordinates, which is the top of the visible area.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
