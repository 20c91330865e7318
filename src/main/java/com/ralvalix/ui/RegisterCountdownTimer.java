/*
 * Countdown that locks RegisterView's register button after a tap. Each tick writes the remaining
 * whole seconds, and the finish re-enables the button with its normal colour and the
 * register-success string.
 */
package com.ralvalix.ui;

import android.os.CountDownTimer;

import com.ralvalix.permission.ResourceHelper;

final class RegisterCountdownTimer extends CountDownTimer {
    private RegisterView view;


    public RegisterCountdownTimer(RegisterView registerView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = registerView;
    }


    @Override
    public final void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 1999 ms left reads 1s.
        this.view.registerButton.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public final void onFinish() {
        this.view.registerButton.setEnabled(true);
        this.view.registerButton.setBackgroundResource(ResourceHelper.getColorId(this.view.context, "yyrh_btn1_color"));
        this.view.registerButton.setText(ResourceHelper.getStringId(this.view.context, "yyrh_register_success"));
    }
}
