/*
 * Reacts to the SMS-code request. On success it locks the get-code button, labels it "60s", greys
 * it, starts a PhoneCodeTimer of 60000 ms ticking every 1000 ms and shows a green toast; on
 * failure it shows the error in a blue toast.
 */
package com.ralvalix.ui;

import com.ralvalix.permission.ResourceHelper;

final class SendCodeHandler implements SendCodeCallback {
	private PhoneRegisterDialog dialog;

	SendCodeHandler(PhoneRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess() {

		this.dialog.getCodeButton.setEnabled(false);
		this.dialog.getCodeButton.setText("60s");
		this.dialog.getCodeButton.setBackgroundResource( ResourceHelper.getDrawableId(this.dialog.context, "yyrh_radius_grey_3dp"));
		new PhoneCodeTimer(this.dialog, 60000L, 1000L).start();
		new ToastHelper(this.dialog.context, "green", this.dialog.context.getString(ResourceHelper.getStringId(this.dialog.context, "yyrh_send_code_success"))).show();

	}

	@Override
	public final void onFailure(String error) {
		new ToastHelper(this.dialog.context, "blue", error).show();
	}
}
