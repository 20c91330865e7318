/*
 * Counts down on the login view's button, showing the whole seconds left, then re-enables it with
 * its button color and the enter-game label.
 */
package com.ralvalix.ui;

import android.os.CountDownTimer;

import com.ralvalix.permission.ResourceHelper;

final class LoginCountDownTimer extends CountDownTimer {
    private LoginView owner;

    public LoginCountDownTimer(LoginView loginView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = loginView;
    }

    @Override
    public final void onFinish() {
        this.owner.loginButton.setEnabled(true);
        // Here setBackgroundResource receives a color resource id, whereas the find-password timer
        // passes a drawable.
        this.owner.loginButton.setBackgroundResource(ResourceHelper.getColorId(this.owner.context, "yyrh_btn1_color"));
        this.owner.loginButton.setText(ResourceHelper.getStringId(this.owner.context, "yyrh_enter_game"));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.owner.loginButton.setText((millisUntilFinished / 1000) + "s");
    }
}
