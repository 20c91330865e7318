/*
 * Receives the channel SDK's callbacks and routes each one to the game callbacks stored on the
 * SDKEntry that created it, or to ApiRequests and GameConfig. Most methods only forward. The
 * init-failure and channel-login-failure paths also show a toast with the channel's message. The
 * OAID callback moves onto the activity's UI thread through OaidCallbackTask, which continues the
 * init sequence. For payment extra parameters, each value is encoded, the values are joined into a
 * query on the given URL, and the result is sent to PaymentNotifyHandler as a message.
 */
package com.ralvalix.sdk;

import android.os.Message;

import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.util.CryptoUtils;
import com.ralvalix.pay.PaymentNotifyHandler;
import com.ralvalix.ui.ToastHelper;
import com.valbetro.base.ChannelSdkCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ChannelCallbackHandler implements ChannelSdkCallback {
    final SDKEntry entry;

    ChannelCallbackHandler(SDKEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onExiGameCallback(boolean success, String params) {
        // The success flag and params are ignored: the game's exit callback is told true whenever
        // the channel reports an exit.
        entry.exitCall.onExit(true);
    }

    @Override
    public final void onGetChannelRealNameCallback(boolean isReal, String pres, String uid) {
        // A verified name is reported to the server. Otherwise the game gets false with an empty
        // message, which needs realNameMsgCallback to have been stored by
        // SDKEntry.getRealNameInfo.
        if (isReal) {
            ApiRequests.reportUserRecordWithDefault(pres, uid);
        } else {
            entry.realNameMsgCallback.onLoadRealNameMsg(false, "");
        }
    }

    @Override
    public final String onGetChannelUid() {
        return GameConfig.channelUid;
    }

    @Override
    public final void onGetOaidCallback(boolean simulateImei, String imei) {
        // OaidCallbackTask reads the activity and starts ApiRequests.init, so it is run through
        // runOnUiThread rather than on the channel's calling thread.
        entry.activity.runOnUiThread(new OaidCallbackTask(this, simulateImei, imei));
    }

    @Override
    public final void onInitCallback(boolean channelInitSuccess, String params) {
        if (channelInitSuccess) {
            entry.initCall.onInitSuccess(params);
        } else {
            new ToastHelper(entry.activity, "blue", params).show();
            entry.initCall.onInitFailed(params);
        }
    }

    @Override
    public final void onLogOutCallback(String params) {
        entry.logoutCall.onLogoutSuccess();
    }

    @Override
    public final void onLoginChannelCallback(String params) {
        // The channel login result goes to the server login, which reports to the game's
        // loginCall.
        ApiRequests.channelLogin(entry.activity, params, entry.loginCall);
    }

    @Override
    public final void onLoginChannelFail(String params) {
        new ToastHelper(entry.activity, "blue", params).show();
        entry.channelSdk.SDKLoginChannelFail(params);
    }

    @Override
    public final void onLoginChannelSuccess(String params) {
        entry.channelSdk.SDKLoginChannelSuccess(params);
    }

    @Override
    public final void onPayExtParamCallback(HashMap params, String url) {
        HashMap newParam = new HashMap();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry en = (Map.Entry) it.next();
            Object key = en.getKey();
            String value = (String) en.getValue();
            // Values are cast to String, so every map value must be a String; keys are kept as
            // they are.
            newParam.put(key, CryptoUtils.encode(value));
        }
        String result = CryptoUtils.buildQuery(newParam);
        // With url "/notify" and one entry, the result is "/notify?" followed by CryptoUtils'
        // query for that entry.
        url = url + "?" + result;
        Message message = new Message();
        // The notify URL travels in obj under the key "url", with what set to 1.
        message.what = 1;
        HashMap postParms = new HashMap();
        postParms.put("url", url);
        message.obj = postParms;
        new PaymentNotifyHandler().sendMessage(message);
    }

    @Override
    public final void onPayFinishCallback(boolean isPaySuccess, String params) {
        if (isPaySuccess) {
            entry.payCall.onPaySuccess(params);
        } else {
            entry.payCall.onPayFailed(params);
        }
    }

    @Override
    public final void onSetChannelTagCallback(String channelTag) {
        //Set channelTag
        GameConfig.channelTag = channelTag;
    }

    @Override
    public final void onUploadUserRealNameInfo(String id, String yhServerId) {
        ApiRequests.reportUserRecord(id, yhServerId);
    }

}
