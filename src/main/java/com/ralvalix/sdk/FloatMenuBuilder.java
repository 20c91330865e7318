/*
 * Runnable that sets up the floating-ball menu on the shared SdkHelper for one activity. When
 * GameConfig.floatBallEnabled is set, it rebuilds the helper's three floatItems from
 * menuItems[0..2] and three image resources. It creates the floating window only if the helper has
 * none yet, passing FloatMenuListener the same icon ids so that a tapped item can later be redrawn
 * with its icon.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.floating.Builder;
import com.ralvalix.ui.floating.FloatItem;

final class FloatMenuBuilder implements Runnable {

    private SdkHelper sdk;
    private Activity activity;


    FloatMenuBuilder(SdkHelper sdkHelperInstance, Activity activity) {
        this.sdk = sdkHelperInstance;
        this.activity = activity;
    }


    @Override
    public final void run() {
        SdkHelper instance = SdkHelper.getInstance(this.activity);
        Activity activity = this.activity;
        if (GameConfig.floatBallEnabled) {
            // Clearing first means a repeat run rebuilds the list instead of appending, so it
            // holds exactly three entries after each run.
            instance.floatItems.clear();
            // Icon order must match menuItems indexes 0 to 2, because both the items below and
            // FloatMenuListener look them up by the same position.
            int[] iconIds = {ResourceHelper.getImageId(activity, "yyrh_menu_account"), ResourceHelper.getImageId(activity, "yyrh_menu_fb"), ResourceHelper.getImageId(activity, "yyrh_menu_close")};
            instance.floatItems.add(new FloatItem(instance.menuItems[0], 0x99000000, 0x99000000, BitmapFactory.decodeResource(activity.getResources(), iconIds[0]), "0"));
            instance.floatItems.add(new FloatItem(instance.menuItems[1], 0x99000000, 0x99000000, BitmapFactory.decodeResource(activity.getResources(), iconIds[1]), "0"));
            instance.floatItems.add(new FloatItem(instance.menuItems[2], 0x99000000, 0x99000000, BitmapFactory.decodeResource(activity.getResources(), iconIds[2]), "0"));
            // The floating menu is only built once
            if (instance.floatingWindow == null) {
                // On later runs the existing window and its listener are kept, so the listener
                // still holds the iconIds array from the first build.
                instance.floatingWindow = new Builder().setActivity(activity).setBitmap(BitmapFactory.decodeResource(activity.getResources(), ResourceHelper.getImageId(activity, "yyrh_float_user_info"))).setDraggable(true).setColor(0xFFE4E3E1).setDrawable(activity.getResources().getDrawable(ResourceHelper.getDrawableId(activity, "yyrh_game_float_menu_bg"))).setItems(instance.floatItems).setOffset(0).setAutoHide(false).build(new FloatMenuListener(instance, activity, iconIds));
            }
        }
    }
}
