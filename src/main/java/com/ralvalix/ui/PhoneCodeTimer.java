/*
 * Countdown that drives the phone-code button of a PhoneRegisterDialog. Each tick shows the
 * remaining whole seconds, and the finish re-enables the button with the green background and the
 * get-code label.
 */
package com.ralvalix.ui;

import android.os.CountDownTimer;

import com.ralvalix.permission.ResourceHelper;

final class PhoneCodeTimer extends CountDownTimer {
    private PhoneRegisterDialog dialog;


    public PhoneCodeTimer(PhoneRegisterDialog phoneRegisterDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = phoneRegisterDialog;
    }


    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows 2s.
        this.dialog.getCodeButton.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public final void onFinish() {
        this.dialog.getCodeButton.setEnabled(true);
        this.dialog.getCodeButton.setBackgroundResource(ResourceHelper.getDrawableId(this.dialog.context, "yyrh_radius_green_3dp"));
        this.dialog.getCodeButton.setText(ResourceHelper.getStringId(this.dialog.context, "yyrh_get_phone_code"));
    }
}
