package com.ralvalix.advertisement;

import android.content.Context;

/**
 * Creates the Advertise subclass named by the app's meta-data "yyrh_advertise", or null.
 */
public final class AdvertiseFactory {

    public static Advertise GetAdvertise(Context context) {
        String className = Advertise.GetApplicationMetaData(context, "yyrh_advertise");
        if (className.isEmpty()) {
            return null;
        }
        try {
            return (Advertise) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
