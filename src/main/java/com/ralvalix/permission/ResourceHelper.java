/*
 * Two separate jobs: static getters that turn a resource name into an id in the app's own package,
 * and an instance that requests runtime permissions through a headless fragment. A caller sets the
 * permission array with setPermissions and then calls request, which checks the array against the
 * manifest and adds a RequestFragment carrying the permissions, a new request code and the
 * callback. That fragment asks the system and runs the callback once an answer arrives. setBswitch
 * writes the float-ball flag in GameConfig.
 */
package com.ralvalix.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.ralvalix.constant.GameConfig;

import java.util.Arrays;

/**
 * Looks resources up by name in the app's package, and requests runtime permissions.
 */
public final class ResourceHelper {
    private Activity activity;
    private String[] permissions;

    public ResourceHelper(Activity activity) {
        this.activity = activity;
    }

    public final ResourceHelper setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 申请权限，用户作答（无论是否授予）后执行 callback
     */
    public final void request(ActionCallback callback) {
        // setPermissions has to be called before this; a null array makes Arrays.asList throw
        // NullPointerException.
        PermissionChecker.checkManifestPermissions(this.activity, Arrays.asList(this.permissions));
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = this.permissions;
        fragment.requestCode = new IdGenerator().nextId();
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        this.activity.getFragmentManager().beginTransaction().add(fragment, "yyrh_permission").commitAllowingStateLoss();
    }

    /**
     * 悬浮菜单开关：1 打开，其他关闭
     */
    public static void setBswitch(int bswitch) {
        GameConfig.floatBallEnabled = bswitch == 1;
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists, so every
     * getter below returns 0 for a missing name.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getImageId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * 无界面的 Fragment：发起权限申请并接收结果，无需游戏转发
     */
    public static final class RequestFragment extends Fragment {
        /**
         * Set directly by request before the fragment is added; a fragment the system recreates is
         * built with the no-argument constructor, so these are null and 0 then.
         */
        String[] permissions;
        int requestCode;
        ActionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (this.callback == null) {
                // 重建时没有待处理的申请
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(this.permissions, this.requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Results for another request code are ignored. The fragment removes itself, and the
            // callback is cleared before it runs, so a repeated delivery finds null and cannot run
            // it twice.
            if (requestCode == this.requestCode && this.callback != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                ActionCallback action = this.callback;
                this.callback = null;
                action.execute();
            }
        }
    }
}
