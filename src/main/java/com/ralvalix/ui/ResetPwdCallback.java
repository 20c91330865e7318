/*
 * Completes a password reset: on success it saves the phone and new password as the last login in
 * SharedPreferences, replaces that phone's row in the local account table, rebuilds the LoginView
 * on the same dialog and shows a green toast; on error it only shows a blue toast.
 */
package com.ralvalix.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import com.ralvalix.ui.account.DatabaseHelper;

final class ResetPwdCallback implements ResultCallback {
    private FindPwdDialog owner;
    private String phone;
    private String password;

    ResetPwdCallback(FindPwdDialog findPwdDialog, String phone, String pwd) {
        this.owner = findPwdDialog;
        this.phone = phone;
        this.password = pwd;
    }

    @Override
    public final void onSuccess(String message) {
        SharedPreferences sharedPreferences = this.owner.context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", this.phone);
        editor.putString("password", this.password);
        // commit writes synchronously, so the LoginView built below reads the new values.
        editor.commit();
        String time = System.currentTimeMillis() + "";
        // 输入值经过转义后再拼接到 SQL 中
        String deleteAccountSql = "delete from user where name = " + DatabaseUtils.sqlEscapeString(this.phone);
        String insertAccountSql = "insert into user(name,pwd,time) values(" + DatabaseUtils.sqlEscapeString(this.phone) + "," + DatabaseUtils.sqlEscapeString(this.password) + ",'" + time + "')";
        // Delete runs before insert so the phone keeps a single row, now with the latest time,
        // which puts it first in the login dropdown.
        DatabaseHelper.execute(this.owner.context, deleteAccountSql);
        DatabaseHelper.execute(this.owner.context, insertAccountSql);

        new LoginView(this.owner.context, this.owner.dialog);
        new ToastHelper(this.owner.context, "green", message).show();
    }

    @Override
    public final void onError(String message) {
        new ToastHelper(this.owner.context, "blue", message).show();
    }
}
