/*
 * A default channel-SDK base class. SDKInit stores the activity and callback, which the other
 * methods read through getActivity and getSdkCallback, and most hooks are empty no-ops for
 * subclasses to override. The defaults that do act report straight to the stored callback: logout
 * notifies it, the OAID lookup reports failure, and exit shows a confirm dialog built from named
 * string resources. SDKInit must run before SDKLogout or SDKGetOaid, since both use the stored
 * callback.
 */
package com.valbetro.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.permission.ResourceHelper;

import java.util.HashMap;

public class BaseSDK {
	private Activity mActivity;
	private ChannelSdkCallback callback;

	public final Activity getActivity() {
		return this.mActivity;
	}

	public final ChannelSdkCallback getSdkCallback() {
		return this.callback;
	}
	
	/**
	 * Protected so that instances come only from subclasses such as the ChannelSDK singleton.
	 */
	protected BaseSDK(){

	}
    
	/**
	 * Subclass overrides call super first so these fields are set before their own callbacks read
	 * them.
	 */
	public void SDKInit(Activity ac,ChannelSdkCallback sdkCallback){
		mActivity = ac;
		callback = sdkCallback;
	}
	public void SDKInitSuccess(String info){}
	public void SDKInitFail(String info){}
	public void SDKLogin(Activity ac,ChannelSdkCallback sdkCallback){}
	public void SDKLoginChannelSuccess(String info){}
	public void SDKLoginChannelFail(String info){}
	public void SDKLogout(){
		// getSdkCallback returns null until SDKInit has stored a callback.
		getSdkCallback().onLogOutCallback("game logout");
	}
	public void SDKExit(Activity ac,final ChannelSdkCallback sdkCallback){
		// Each text is looked up by resource name through ResourceHelper, so all four named
		// strings must exist in the app's resources.
		String title = ac.getString(ResourceHelper.getStringId(ac,"yyrh_exit_tip"));
		String message = ac.getString(ResourceHelper.getStringId(ac,"yyrh_issure_exit"));
		String okStr = ac.getString(ResourceHelper.getStringId(ac,"yyrh_sure"));
		String cancelStr = ac.getString(ResourceHelper.getStringId(ac,"yyrh_cancel"));
		new AlertDialog.Builder(ac)  
	        .setTitle(title)  
	        .setMessage(message)  
	        .setPositiveButton(okStr, new DialogInterface.OnClickListener() { 
	        	@Override
	        	public void onClick(DialogInterface dialog, int whichButton) {
	        		// Only the positive button reaches the callback; cancel has a null listener,
	        		// so it just closes the dialog and the game hears nothing.
	        		sdkCallback.onExiGameCallback(true,"");
	        }}).setNegativeButton(cancelStr, null).show();
	}
	
	public void SDKGetOaid(){
		// By default the game is told no OAID is available, with an empty value.
		getSdkCallback().onGetOaidCallback(false,"");
	}
	
	public void SDKUserCenter(Activity ac,ChannelSdkCallback sdkCallback,String logInfo){}
	public void setSDKLogoutListener(Activity ac,ChannelSdkCallback sdkCallback){}
	public void SDKUploadInfo(String uploadType, Activity ac,RoleInfo roleInfo){}
	/**
	 * By default no extra order data is added, so the result is an empty string.
	 */
	public String SDKGetOrderExt(){ return "";}
	public void SDKPay(Activity ac,HashMap<String, Object> payInfo,ChannelSdkCallback sdkCallback){}
	
	public void SDKUploadInfo(String uploadType, Activity ac, String ServerId,String ServerName,String RoleId,String RoleName,String RoleLevel,String VipLevel,String HasGold,String UnionId,String unionName,String PartyId,String PartyName,String OldRoleLevel) {
	}
	
	public void onGetChannelRealNameInfo(Activity ac){
		
	}
    
    public void onCreate(Activity ac, Bundle savedInstanceState){}
    public void onStart(Activity ac){}
    public void onRestart(Activity ac){}
	public void onResume(Activity ac){}
	public void onNewIntent(Activity ac,Intent intent){}
	public void onWindowFocusChanged(Activity ac, boolean hasFocus) {}
	public void onPause(Activity ac){}
	public void onStop(Activity ac){}
	public void onDestroy(Activity ac){}
	public void onActivityResult(Activity ac,int requestCode, int resultCode, Intent data) {}
	public void onConfigurationChanged(Configuration newConfig) {}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}
}
