/*
 * Finishes device-id setup on the UI thread once the channel reports an id, then starts server
 * init. When simulateImei is set, the given id becomes GameConfig.imei and is saved to
 * preferences, and the game is told of an OAID only on Android newer than P. Otherwise the IMEI is
 * read from the device and the game gets false. In both cases the task then calls ApiRequests.init
 * with an SdkInitCallback over the shared helper and records the emulator flag.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.device.DeviceId;
import com.ralvalix.util.DeviceUtils;
import com.ralvalix.util.StringUtils;

final class OaidCallbackTask implements Runnable {
    private ChannelCallbackHandler channelCallback;
    private boolean simulateImei;
    private String imei;


    OaidCallbackTask(ChannelCallbackHandler channelCallback, boolean simulateImei, String imei) {
        this.channelCallback = channelCallback;
        this.simulateImei = simulateImei;
        this.imei = imei;
    }

    @Override
    public final void run() {
        if (simulateImei) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                channelCallback.entry.initCall.onGetOaid(true, imei);
            } else {
                channelCallback.entry.initCall.onGetOaid(false, "");
            }
            GameConfig.imei = imei;
            StringUtils.saveString("yyrh", "simulateImei", imei, channelCallback.entry.activity);
        } else {
            GameConfig.imei = DeviceId.getImei(channelCallback.entry.activity);
            channelCallback.entry.initCall.onGetOaid(false, "");
        }
        Log.i("imei:", GameConfig.imei);
        Activity activity = channelCallback.entry.activity;
        ApiRequests.init(activity, new SdkInitCallback(channelCallback.entry.helper));
        GameConfig.emulator = DeviceUtils.getEmulatorFlag(activity);
        Log.i("idSimu:", GameConfig.emulator);
    }
}
