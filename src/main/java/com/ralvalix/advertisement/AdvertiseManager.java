/*
 * Process-wide holder that forwards each app and activity event to a single Advertise obtained
 * from AdvertiseFactory when the holder is first built. Callers get it through defaultManager and
 * call its methods as events occur. Every method checks the instance for null first, so if the
 * factory yields none, each call silently does nothing.
 */
package com.ralvalix.advertisement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralvalix.constant.RoleInfo;

import java.util.HashMap;

public class AdvertiseManager {
    /**
     * Volatile so that a thread seeing a non-null reference in the unsynchronized first check also
     * sees a fully constructed manager.
     */
    private volatile static AdvertiseManager manager = null;
    private Advertise advertise = null;

    /**
     * Double-checked locking builds the manager once. Only the context from the first call reaches
     * the factory, and later contexts are ignored.
     */
    public static AdvertiseManager defaultManager(Context context) {
        if (null == manager) {
            synchronized (AdvertiseManager.class) {
                if (null == manager) {
                    manager = new AdvertiseManager(context);
                }
            }
        }
        return manager;
    }
    private AdvertiseManager(Context context){
        // The factory runs exactly once, so the chosen Advertise stays fixed for the rest of the
        // process.
        advertise = AdvertiseFactory.GetAdvertise(context);
    }

    public void onResume(Activity activity){
        if(null != advertise){
            advertise.onResume(activity);
        }
    }

    public void onDestory(Activity activity){
        if(null != advertise){
            advertise.onDestory(activity);
        }
    }

    public void onExitGame(Activity activity){
        if(null != advertise){
            advertise.onExitGame(activity);
        }
    }

    public void advertiseInitInApplication(Application application){
        if(null != advertise){
            advertise.advertiseInitInApplication(application);
        }
    }
    public void advertiseInit(Activity activity){
        if(null != advertise){
            advertise.advertiseInit(activity);
        }
    }

    public void login(Activity activity){
        if(null != advertise){
            advertise.login(activity);
        }
    }
    public void registration(Activity activity){
        if(null != advertise){
            advertise.registration(activity);
        }
    }

    public void active(Activity activity){
        if(null != advertise){
            advertise.active(activity);
        }
    }

    public void callPayment(Activity activity, HashMap productInfo){
        if(null != advertise){
            advertise.callPayment(activity, productInfo);
        }
    }

    public void onPause(Activity activity){
        if(null != advertise){
            advertise.onPause(activity);
        }
    }

    public void paymentFinish(Activity activity, HashMap productInfo){
        if(null != advertise){
            advertise.paymentFinish(activity, productInfo);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        if(null != advertise){
            advertise.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Forwards to Advertise.uploadRoleInfo, whose name is capitalised differently from this
     * method.
     */
    public void upLoadRoleInfo(Activity activity, String functionName, RoleInfo roleInfo){
        if(null != advertise){
            advertise.uploadRoleInfo(activity, functionName, roleInfo);
        }
    }
}
