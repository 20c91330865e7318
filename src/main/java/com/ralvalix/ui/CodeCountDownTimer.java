/*
 * Counts down on the find-password dialog's get-code button, showing the seconds left, then
 * re-enables the button with its green background and its original label.
 */
package com.ralvalix.ui;

import android.os.CountDownTimer;

import com.ralvalix.permission.ResourceHelper;

final class CodeCountDownTimer extends CountDownTimer {
    private FindPwdDialog owner;

    public CodeCountDownTimer(FindPwdDialog findPwdDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = findPwdDialog;
    }

    @Override
    public final void onFinish() {
        this.owner.getCodeButton.setEnabled(true);
        this.owner.getCodeButton.setBackgroundResource(ResourceHelper.getDrawableId(this.owner.context, "yyrh_radius_green_3dp"));
        this.owner.getCodeButton.setText(ResourceHelper.getStringId(this.owner.context, "yyrh_get_phone_code"));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left shows as "59s".
        this.owner.getCodeButton.setText((millisUntilFinished / 1000) + "s");
    }
}
