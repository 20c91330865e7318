/*
 * Base ad integration class whose hooks for application and activity init, lifecycle, login,
 * registration, activation, payment and role upload do nothing here. It also has two lookup
 * helpers: one reads a keyed value from the bundled YyrhAdParam.cnf asset, the other reads
 * manifest meta-data and follows ref= indirections.
 */
package com.ralvalix.advertisement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralvalix.constant.RoleInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Advertise {
    /**
     * Returns text after the first '=' of the first asset line containing info, e.g. info "appId"
     * and line "appId=123" give "123"; "" when no line matches or the asset can't be opened.
     */
    protected String getParamFromCnfByName(Context context, String info){
        String value = "";
        InputStream stream = null;
        try {
            stream = context.getAssets().open("YyrhAdParam.cnf");
        } catch (IOException e) {
            e.printStackTrace();
            return value;
        }
        // The reader decodes with the platform default charset, so non-ASCII values depend on the
        // device encoding.
        InputStreamReader isr = new InputStreamReader(stream);
        BufferedReader br = new BufferedReader(isr);
        String strLine;
        try {
            while ((strLine = br.readLine()) != null) {
                // Matching is by substring, so the first line containing info anywhere wins, even
                // when it appears inside another key or a value.
                if (strLine.contains(info)) {
                    // With no '=' on the line, indexOf gives -1, valueStart becomes 0 and the
                    // whole line is returned.
                    int valueStart = strLine.indexOf("=") + 1;
                    value = strLine.substring(valueStart, strLine.length());
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the manifest meta-data value for info as a string, or "" for null or empty info, a
     * missing bundle, a missing key or an unknown package.
     */
    public static String GetApplicationMetaData(Context context, String info){
        if(info == null || info.isEmpty()){
            return "";
        }
        Object obj = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            obj = appInfo.metaData == null ? null : appInfo.metaData.get(info);
            // A value such as "ref=otherKey" is treated as a pointer: the text between the first
            // and second '=' is looked up recursively, so the result is otherKey's value.
            if(obj != null && obj.toString().contains("ref=")){
                String key = obj.toString().split("=")[1];
                obj = GetApplicationMetaData( context,key);
            }
        } catch ( PackageManager.NameNotFoundException e) {
        }
        // Missing keys leave obj null, which becomes "" so callers never receive null.
        if(obj == null){
            obj = "";
        }
        return obj.toString();
    }

    //初始化在applicationOnCreate
    public void advertiseInitInApplication(Application application){

    }
    public void advertiseInit(Activity activity){

    }

    /**
     * These hooks are deliberately empty, so a call routed here through the manager has no effect
     * unless a subclass overrides it.
     */
    public void onResume(Activity activity){}
    public void onPause(Activity activity){}
    public void onDestory(Activity activity){}
    public void onExitGame(Activity activity){}
    public void login(Activity activity){}
    public void registration(Activity activity){}
    public void active(Activity activity){}
    public void callPayment(Activity activity, HashMap productInfo){}
    public void paymentFinish(Activity activity, HashMap productInfo){

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

    public void uploadRoleInfo(Activity activity, String functionName, RoleInfo roleInfo){

    }
}
