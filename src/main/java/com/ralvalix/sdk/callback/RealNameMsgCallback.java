/*
 * Delivers real-name status: whether verified, plus an accompanying message.
 */
package com.ralvalix.sdk.callback;

public interface RealNameMsgCallback {
    void onLoadRealNameMsg(boolean isReal, String message);
}
