/*
 * The callback contract through which a channel SDK reports results back to the game layer,
 * covering login, logout, init, exit, payment, real-name and OAID outcomes. onGetChannelUid is the
 * one method that returns a value to the SDK.
 */
package com.valbetro.base;

import java.util.HashMap;

public interface ChannelSdkCallback {
	void onLoginChannelCallback(String sessionInfo);
	void onLogOutCallback(String msg);//注销
	void onInitCallback(boolean success,String msg);
	void onExiGameCallback(boolean success,String msg);
	void onPayExtParamCallback(HashMap<String, Object> payInfo,String ext);
	void onPayFinishCallback(boolean success,String msg);
	void onSetChannelTagCallback(String msg);
	void onGetChannelRealNameCallback(boolean success,String name, String cardId);
	/**
	 * In the shown callers, a false success is always paired with an empty callbackData string.
	 */
	void onGetOaidCallback(boolean success,String callbackData);
	void onUploadUserRealNameInfo(String userName, String userCard);
	void onLoginChannelFail(String message);
	void onLoginChannelSuccess(String response);
	String onGetChannelUid();
}
