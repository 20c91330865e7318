/*
 * Payment result callback that receives a failure message or, on success, the order details map.
 */
package com.ralvalix.sdk.callback;

import java.util.HashMap;

public interface PayOrderCallback {
    void onPayFailed(String message);
    void onPaySuccess(HashMap orderInfo);
}
