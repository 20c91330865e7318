/*
 * Checks the status of a payment. Only when code is 1 and data.order_status is 1 does it pass the
 * stored payParams map to the SDK's adSdkCallback.onPaySuccess. Every other outcome, including a
 * network failure, is only logged or ignored.
 */
package com.ralvalix.api;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class PaySuccessHandler extends JsonCallback {
    private HashMap payParams;
    PaySuccessHandler(HashMap paramMap) {
        this.payParams = paramMap;
    }

    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        JSONObject jsonObject = new JSONObject();
        // data starts as an empty object, so a missing data makes order_status read 0 and no
        // callback runs.
        JSONObject data = new JSONObject();
        try {
            jsonObject=new JSONObject(response);
            data=jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = jsonObject.optInt("code", -1);
        if(code==1){
            int orderStatus=data.optInt("order_status");
            if(orderStatus==1){
                SDKEntry.getSdkInstance().adSdkCallback.onPaySuccess(payParams);
            }
        }
    }

    @Override
    public final void onFailure(String msg) {
        Logger.log(msg);
    }
}
