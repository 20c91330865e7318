/*
 * Handles the phone registration reply. Success closes the host dialog, logs in with the stored
 * phone, password and server message, then reports the registration to the SDK callback; an error
 * only shows a blue toast.
 */
package com.ralvalix.ui;

import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkHelper;

final class RegisterResultHandler implements MessageListener {

	private PhoneRegisterDialog dialog;
	private String phone;
	private String password;

	RegisterResultHandler(PhoneRegisterDialog dialog, String phone, String password) {
		this.dialog = dialog;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public final void onMessage(String message) {

		this.dialog.dialog.dismiss();
		SdkHelper.getInstance(dialog.context).onLoginAccount(dialog.context, this.phone, this.password,message);
		SDKEntry.getSdkInstance().adSdkCallback.onRegisterSuccess("Phone Register Account Success.");
	}

	@Override
	public final void onError(String message) {
		new ToastHelper(this.dialog.context, "blue", message).show();
	}
}
