/*
 * Handles taps in the floating menu. Each selection first replaces the tapped entry in the
 * helper's floatItems with a fresh item at that position, then branches on the tab title. "隐藏"
 * releases the helper and empties the list, and "切换账号" logs out. "用户中心" opens a web dialog and
 * closes the menu, and any other title refreshes and collapses the menu.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.floating.FloatItem;
import com.ralvalix.ui.floating.TabSelectionListener;
import com.ralvalix.ui.floating.WebDialog;
import com.ralvalix.util.StringUtils;

import java.util.HashMap;

final class FloatMenuListener implements TabSelectionListener {
    private SdkHelper sdk;
    private Activity activity;
    private int[] icons;


    FloatMenuListener(SdkHelper sdkHelperInstance, Activity activity, int[] icons) {
        this.sdk = sdkHelperInstance;
        this.activity = activity;
        this.icons = icons;
    }


    @Override
    public final void onWindowHidden() {

    }

    @Override
    public final void onTabSelected(int position, String title) {
        // position indexes menuItems, icons and floatItems together, so it must be 0 to 2 for the
        // three-item menu that FloatMenuBuilder builds.
        this.sdk.floatItems.set(position, new FloatItem(this.sdk.menuItems[position], 0x99000000, 0x99000000, BitmapFactory.decodeResource(this.activity.getResources(), this.icons[position]), "0"));
        if (title.equals("隐藏")) {
            this.sdk.release();
            this.sdk.floatItems.clear();
        } else if (title.equals("切换账号")) {
            this.sdk.logout();
        } else if (title.equals("用户中心")) {
            // The query holds the game code, app id and current user name, appended to the list
            // page path by StringUtils.buildUrl.
            HashMap params = new HashMap();
            params.put("game_code", GameConfig.gameCode);
            params.put("gcp_code", GameConfig.appId);
            params.put("uname", GameConfig.userName);
            String url = StringUtils.buildUrl("/list.html?", params);
            Activity activity = this.activity;
            new WebDialog(activity, ResourceHelper.getStyleId(activity, "yyrh_base_dialog"), "用户中心", url).show();
            this.sdk.floatingWindow.closeMenu();
        } else {
            this.sdk.floatingWindow.refreshMenu();
            this.sdk.floatingWindow.collapseMenu();
        }
    }
}
