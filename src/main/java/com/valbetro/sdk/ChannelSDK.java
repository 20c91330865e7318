/*
 * Adapts the XiPuSDK channel library to BaseSDK through a lazily created singleton. SDKInit reads
 * the screen orientation from a config file, shows the welcome screen and registers one
 * XiPuSDKCallback, which turns login, account-switch and exit events into ChannelSdkCallback
 * calls; login data is packed into a JSON string with an optional real-name age entry. Login,
 * logout, exit, role reporting, payment and activity lifecycle calls are forwarded to XiPuSDK, and
 * SDKGetOaid queries MdidSdkHelper. SDKInit must come first, because the callbacks read the
 * activity and callback it stores.
 */
package com.valbetro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.xipu.msdk.XiPuSDK;
import com.xipu.msdk.callback.XiPuSDKCallback;
import com.xipu.msdk.model.RoleModel;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.util.StringUtils;
import com.valbetro.base.BaseSDK;
import com.valbetro.base.ChannelSdkCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends BaseSDK {
	/**
	 * volatile makes the double-checked locking in getInstance hand other threads a fully
	 * constructed object.
	 */
	private volatile static ChannelSDK instance = null;

	private ChannelSDK(){}

	public static ChannelSDK getInstance(){
		// The outer check skips locking once the instance exists; the inner check, made under the
		// lock, stops two threads that both saw null from creating two instances.
		if (instance == null){
			synchronized (ChannelSDK.class){
				if (instance == null){
					instance = new ChannelSDK();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void SDKInit(Activity ac, ChannelSdkCallback sdkCallback) {
		// Stores the activity and callback that getActivity() below and every XiPuSDK callback
		// depend on.
		super.SDKInit(ac, sdkCallback);

		int mscreenType;//横竖屏初始化参数
		// Only the exact value "portrait" selects sensor portrait, and anything else selects sensor
		// landscape. The same value is passed to both welcome() and init().
		String orientation = StringUtils.readConfigValue(ac, "YyrhParam.cnf", "SDK_ORIENTATION");
		if(orientation.equals("portrait")){
			mscreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			XiPuSDK.getInstance().welcome(ac,mscreenType);//启动页设置
		}else{
			mscreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			XiPuSDK.getInstance().welcome(ac,mscreenType);//启动页设置
		}

		// This listener is the route by which login, account-switch and exit results reach the
		// game; pay success and failure events do nothing here.
		XiPuSDK.getInstance().init(getActivity(), new XiPuSDKCallback() {
			@Override
			public void loginSuccess(HashMap<String, Object> parms) {
				XiPuSDK.getInstance().showBallMenu(getActivity() , 104);

				// All four keys must be present in parms, because toString() is called on each
				// value.
				String mSign = parms.get("sign").toString();
				String mOpenid = parms.get("openid").toString();
				String mTimestamp = parms.get("timestamp").toString();
				String mIdentity_status = parms.get("identity_status").toString();

				JSONObject data = new JSONObject();
				try {
					data.put("openid", mOpenid);
					data.put("timestamp", mTimestamp);
					data.put("sign", mSign);
					// An identity_status of "1" adds rn_data ["rn_adult","0"] and "2" adds
					// ["rn_adult","1"]; any other value leaves rn_data out. For example, status
					// "2" yields openid, timestamp, sign and rn_data ["rn_adult","1"].
					if (mIdentity_status.equals("1")) {
						JSONArray rnData = new JSONArray();
						rnData.put(0,"rn_adult");
						rnData.put(1,"0");//未成年人
						data.put("rn_data", rnData);
					} else if (mIdentity_status.equals("2")) {
						JSONArray rnData = new JSONArray();
						rnData.put(0,"rn_adult");
						rnData.put(1,"1");//成年人
						data.put("rn_data", rnData);
					}
				} catch (JSONException e) {
					// After a JSON error, the fields put so far are still sent below.
					e.printStackTrace();
				}

				//回调
				ChannelSDK.this.getSdkCallback().onLoginChannelCallback(data.toString());

			}

			@Override
			public void changeAccount() {
                /*
                此回调为切换账号登出回调
                */

				//回调
				ChannelSDK.this.getSdkCallback().onLogOutCallback("Game ChangeAccount.");
			}

			@Override
			public void exit() {
				ChannelSDK.this.getSdkCallback().onExiGameCallback(true,"Game Exit.");
			}

			@Override
			public void paySuccess() {
			}

			@Override
			public void payFailure(String s) {
			}

		},mscreenType);
	}

	@Override
	public void SDKInitSuccess(String ext) {
		super.SDKInitSuccess(ext);
	}
	
	@Override
	public void SDKLogin(Activity ac, ChannelSdkCallback sdkCallback) {
		// super only runs the empty base hook; the login result arrives later through
		// loginSuccess, which was registered in SDKInit.
		super.SDKLogin(ac, sdkCallback);
		XiPuSDK.getInstance().login(ac);
	}

	@Override
	public void SDKLogout() {
		// The game callback hears of the logout before XiPuSDK's own logout runs.
		super.SDKLogout();
		XiPuSDK.getInstance().logout();//退出 logout()
	}
	
	@Override
	public void SDKExit(Activity ac, ChannelSdkCallback sdkCallback) {
		// This replaces the base confirm dialog with XiPuSDK's exit screen; the result comes back
		// through the exit() callback registered in SDKInit, which reports true.
		XiPuSDK.getInstance().exitShow();
	}
	
	//upLoadType:
	//UPLOADTYPE_CREATEROLE(创建角色)
	//UPLOADTYPE_ENTERGAME(登录角色)
	//UPLOADTYPE_LEVELUP(升级)
	@Override
	public void SDKUploadInfo(String upLoadType, Activity ac, RoleInfo roleInfo) {
		super.SDKUploadInfo(upLoadType, ac, roleInfo);

		RoleModel mRoleEntity = new RoleModel();
		mRoleEntity.setServerid(roleInfo.getServerId());
		mRoleEntity.setServername(roleInfo.getServerName());//服务器名称
		mRoleEntity.setRoleid(roleInfo.getRoleId());
		mRoleEntity.setRolename(roleInfo.getRoleName());
		mRoleEntity.setRolelevel(roleInfo.getRoleLevel());
		mRoleEntity.setViplevel(roleInfo.getVipLevel());
		mRoleEntity.setRemainder(roleInfo.getHasGold());

		// For any upLoadType other than these three, the RoleModel is built but nothing is sent.
		if(upLoadType.equals("UPLOADTYPE_CREATEROLE")){
			XiPuSDK.getInstance().createRole(ac, mRoleEntity);
		}else if(upLoadType.equals("UPLOADTYPE_ENTERGAME")){
			XiPuSDK.getInstance().loginRole(ac, mRoleEntity);
		}else if(upLoadType.equals("UPLOADTYPE_LEVELUP")){
			XiPuSDK.getInstance().upgradeRole(ac, mRoleEntity);
		}

	}

	//map--cp传入值
	@Override
	public void SDKPay(Activity ac, HashMap<String, Object> payInfo, ChannelSdkCallback sdkCallback) {
		super.SDKPay(ac, payInfo, sdkCallback);

		// Each payInfo value is cast to String, so it must be a String or null.
		String role_id = (String) payInfo.get("role_id");
		String role_name = (String) payInfo.get("role_name");
		String role_level = (String) payInfo.get("role_level");
		String server_id = (String) payInfo.get("server_id");
		String server_name = (String) payInfo.get("server_name");
		String pay_money = (String) payInfo.get("pay_money");
		// pay_money must be whole-number text: "600" gives 600, while "6.00" or null throws
		// NumberFormatException.
		int i_pay_money = Integer.valueOf(pay_money);
		String order_id = (String) payInfo.get("order_id");

		RoleModel mRoleEntity = new RoleModel();
		mRoleEntity.setServerid(server_id);
		mRoleEntity.setServername(server_name);
		mRoleEntity.setRoleid(role_id);
		mRoleEntity.setRolename(role_name);
		mRoleEntity.setRolelevel(role_level);
		// VIP level and balance are not taken from payInfo and are sent as "0".
		mRoleEntity.setViplevel("0");
		mRoleEntity.setRemainder("0");

		XiPuSDK.getInstance().pay(ac, mRoleEntity, i_pay_money, order_id);

	}

	@Override
	public void SDKGetOaid() {
		// The OAID result is delivered through OnSupport; the integer return value is checked
		// below.
		int initResult = MdidSdkHelper.InitSdk(getActivity(), true/*true 是否获得oaid*/, new IIdentifierListener() {

			@Override
			public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
				// Success needs both support and a non-empty OAID; in every other case the game
				// gets false with an empty string.
				if (isSupport && !judgeStrNull(idSupplier.getOAID())) {
					ChannelSDK.this.getSdkCallback().onGetOaidCallback(true,idSupplier.getOAID());
				} else {
					ChannelSDK.this.getSdkCallback().onGetOaidCallback(false,"");
				}
			}
		});
		if(initResult != 1008614){
			// On any other return code, failure is reported at once rather than waiting for
			// OnSupport.
			this.getSdkCallback().onGetOaidCallback(false,"");
		}
	}


	/**
	 * Returns true only for null or the empty string; a string of spaces counts as non-empty.
	 */
	public static boolean judgeStrNull(String strParm) {
		boolean isBack = false;
		if (strParm == null || strParm.equals("")) {
			isBack = true;
		}
		return isBack;
	}


    /*生命周期*/

	@Override
	public void onCreate(Activity ac, Bundle savedInstanceState) {
		super.onCreate(ac, savedInstanceState);
		// Each lifecycle hook runs the empty base hook and then forwards to the matching XiPuSDK
		// method, so the host activity must call these from its own lifecycle methods; onCreate
		// passes along the activity's launch intent.
		XiPuSDK.getInstance().onCreate(ac,ac.getIntent());//生命周期
	}

	@Override
	public void onStart(Activity ac) {
		super.onStart(ac);
		// Unlike the other forwarded hooks, XiPuSDK's onStart takes no activity.
		XiPuSDK.getInstance().onStart();//生命周期

	}

	@Override
	public void onRestart(Activity ac) {
		super.onRestart(ac);
		XiPuSDK.getInstance().onRestart(ac);//生命周期
	}


	@Override
	public void onResume(Activity ac) {
		super.onResume(ac);
		XiPuSDK.getInstance().onResume(ac);//生命周期
	}

	@Override
	public void onNewIntent(Activity ac,Intent intent) {
		super.onNewIntent(ac,intent);
		XiPuSDK.getInstance().onNewIntent(intent);//生命周期
	}


	@Override
	public void onPause(Activity ac) {
		super.onPause(ac);
		XiPuSDK.getInstance().onPause(ac);//生命周期
	}

	@Override
	public void onStop(Activity ac) {
		super.onStop(ac);
		XiPuSDK.getInstance().onStop(ac);//生命周期
	}

	@Override
	public void onDestroy(Activity ac) {
		super.onDestroy(ac);
		XiPuSDK.getInstance().onDestroy(ac);//生命周期
	}


	@Override
	public void onActivityResult(Activity ac,int requestCode, int resultCode, Intent data) {
		super.onActivityResult(ac,requestCode, resultCode, data);
		// XiPuSDK receives the request code, result code and data without the activity.
		XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);//生命周期
	}
}
