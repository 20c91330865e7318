// Stand-in for the XiPu channel SDK (sign-in and billing service): its callback interface.
package com.xipu.msdk.callback;

import java.util.HashMap;

public interface XiPuSDKCallback {
    void loginSuccess(HashMap<String, Object> parms);
    void changeAccount();
    void exit();
    void paySuccess();
    void payFailure(String msg);
}
