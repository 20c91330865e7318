/*
 * Debug logging under a single tag, printed only while GameConfig.debugMode is on. captureScreen
 * renders a dialog's window into a PNG in the public Pictures folder. It catches every exception
 * and passes it to error, so a failure shows in the log only in debug mode.
 */
package com.ralvalix.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.ralvalix.constant.GameConfig;

import java.io.File;
import java.io.FileOutputStream;

public final class Logger {
    private static final String TAG = "yyrh";

    public static void log(String msg) {
        if (GameConfig.debugMode) {
            // Prefixing "" turns a null message into the text "null".
            Log.d(TAG, "" + msg);
        }
    }

    public static void error(String msg) {
        if (GameConfig.debugMode) {
            Log.e(TAG, "" + msg);
        }
    }

    /**
     * 将对话框截图保存到相册目录，保存成功返回 true
     */
    public static boolean captureScreen(Context context, Dialog dialog) {
        try {
            View view = dialog.getWindow().getDecorView();
            // The decor view must already be laid out; a zero width or height makes createBitmap
            // throw, and the catch turns that into false.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "yyrh_account_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved;
        } catch (Exception e) {
            error("captureScreen: " + e);
            return false;
        }
    }
}
