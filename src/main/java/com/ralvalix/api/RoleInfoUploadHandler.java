/*
 * Logs the result of a role info upload: code 1 logs success, and any other code, with a missing
 * one read as -1, logs failure. An unparsable body only prints the stack trace. No callback or UI
 * is involved.
 */
package com.ralvalix.api;

import com.ralvalix.http.JsonCallback;
import com.ralvalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class RoleInfoUploadHandler extends JsonCallback {
    @Override
    public final void onSuccess(Object json) {
        String response = (String) json;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code", -1);
            if (code != 1) {
                Logger.log("上传角色信息失败，请检查参数是否为空。");
            } else {
                Logger.log("上传角色信息成功。");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String msg) {
        Logger.log(msg);
    }
}
