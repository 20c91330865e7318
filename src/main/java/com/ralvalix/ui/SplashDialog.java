/*
 * Shows a full-screen splash image loaded from the app's assets. It then dismisses itself after
 * 2.5 seconds, or at once if the decoded image is null.
 */
package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvalix.util.Logger;
import com.ralvalix.permission.ResourceHelper;

import java.io.InputStream;

public final class SplashDialog extends Dialog {
    private static ImageView splashImage;
    private static Bitmap splashBitmap;

    private Context context;

    public SplashDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(ResourceHelper.getLayoutId(this.context, "yyrh_show_splash_view"));
        // Passing FLAG_FULLSCREEN as both value and mask hides the status bar for this dialog's
        // window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        splashImage = this.findViewById(ResourceHelper.getViewId(this.context, "iv_show_bg"));

        // Try-with-resources closes the asset stream whether or not decoding succeeds, and the
        // catch lets onCreate continue to the check below.
        try (InputStream in = context.getAssets().open("yyrh_start_image.jpg")) {
            splashBitmap = BitmapFactory.decodeStream(in);
            splashImage.setImageBitmap(splashBitmap);
        } catch (Exception e) { }

        // decodeStream returns null for data it cannot decode, which leads to the
        // immediate-dismiss branch; otherwise the dialog stays up for 2500 ms.
        if (splashBitmap != null) {
            new Handler().postDelayed(new DismissRunnable(this), 2500);
        } else {
            Logger.log("No adding welcomeImage");
            this.dismiss();
        }
    }
}
