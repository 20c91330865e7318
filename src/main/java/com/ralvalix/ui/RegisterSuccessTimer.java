/*
 * Countdown for the register button of a PhoneRegisterDialog. Ticks show the remaining whole
 * seconds, and the finish re-enables the button with the normal colour and the register-success
 * string.
 */
package com.ralvalix.ui;

import android.os.CountDownTimer;

import com.ralvalix.permission.ResourceHelper;

final class RegisterSuccessTimer extends CountDownTimer {
    private PhoneRegisterDialog dialog;


    public RegisterSuccessTimer(PhoneRegisterDialog phoneRegisterDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = phoneRegisterDialog;
    }


    @Override
    public final void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 2500 ms left shows 2s.
        this.dialog.registerButton.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public final void onFinish() {
        this.dialog.registerButton.setEnabled(true);
        this.dialog.registerButton.setBackgroundResource(ResourceHelper.getColorId(this.dialog.context, "yyrh_btn1_color"));
        this.dialog.registerButton.setText(ResourceHelper.getStringId(this.dialog.context, "yyrh_register_success"));
    }
}
