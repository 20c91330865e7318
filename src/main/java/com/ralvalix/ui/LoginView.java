/*
 * Builds the account login screen inside a LoginDialog and handles every click on it. The
 * constructor replaces the dialog's content with the landscape or portrait layout, prefills the
 * last username and password from SharedPreferences, and loads saved accounts from the local
 * database into an AccountAdapter for the dropdown. onClick validates the input before calling
 * ApiRequests.userLogin, switches the dialog to the register or find-password screens, toggles
 * password visibility, and opens or closes the account dropdown. AccountItemClickListener,
 * LoginCountDownTimer and LoginResultCallback receive this instance and reach its package-private
 * fields.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.util.StringUtils;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.account.AccountAdapter;
import com.ralvalix.ui.account.DatabaseHelper;

import java.util.ArrayList;

/**
 * Each click on the five bound controls arrives at onClick; the fields hold the views found once
 * in the constructor.
 */
public final class LoginView implements View.OnClickListener {
    private DatabaseHelper dbHelper;
    /**
     * Whether the dropdown is open; flipped by the arrow button and reset by hideAccountList.
     */
    private boolean accountListShown = false;
    /**
     * Starts false, matching the masked password set in the constructor.
     */
    private boolean passwordVisible = false;
    Context context;
    LoginDialog dialog;
    Button loginButton;
    private Button registerButton;
    private ListView accountList;
    EditText userEdit;
    EditText pwdEdit;
    private ImageView arrowButton;
    private ImageView eyeButton;
    public TextView listText;
    private TextView forgetPwdText;
    AccountAdapter accountAdapter;

    public LoginView(Context context, LoginDialog loginDialog) {
        this.context = context;
        this.dialog = loginDialog;
        // Setting the layout replaces whatever the dialog showed before, so building a new
        // LoginView is how ResetPwdCallback switches the dialog back to login.
        loginDialog.setContentView(
            ResourceHelper.getLayoutId(context, GameConfig.isLandscape ? "yyrh_login_dialog" : "yyrh_login_dialog_protrait")
        );

        // 找到控件
        this.loginButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "yyrh_enter_btn"));
        this.registerButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "yyrh_reg_btn"));
        this.accountList = loginDialog.findViewById(ResourceHelper.getViewId(context, "account_listview"));
        this.userEdit = loginDialog.findViewById(ResourceHelper.getViewId(context, "yyrh_user_edit"));
        this.pwdEdit = loginDialog.findViewById(ResourceHelper.getViewId(context, "yyrh_pwd_edit"));
        this.arrowButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "down_btn"));
        this.eyeButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "down_eye_btn"));
        this.listText = loginDialog.findViewById(ResourceHelper.getViewId(context, "list_text"));
        this.forgetPwdText = loginDialog.findViewById(ResourceHelper.getViewId(context, "tv_forget_pwd"));

        // 忘记密码控件下划线及抗锯齿
        this.forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.forgetPwdText.getPaint().setAntiAlias(true);

        // 设置监听器
        this.arrowButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.eyeButton.setOnClickListener(this);
        this.forgetPwdText.setOnClickListener(this);

        //从本地SharedPreferences获取最近一次登录记录
        SharedPreferences sharedPreferences = context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
        // Both fields fall back to empty text when nothing was saved; ResetPwdCallback writes
        // these same keys after a password reset.
        this.userEdit.setText(sharedPreferences.getString("username", ""));
        this.pwdEdit.setText(sharedPreferences.getString("password", ""));
        this.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // 展示账号下拉列表
        this.accountAdapter = new AccountAdapter(this, context, loadAccounts());
        // loadAccounts runs once here and also creates dbHelper; rows saved later appear only
        // after a new LoginView is built.
        this.accountList.setAdapter(this.accountAdapter);
        this.accountList.setOnItemClickListener(new AccountItemClickListener(this));
    }

    /**
     * Hides the list and its empty-state text together and restores the down arrow;
     * package-private so listeners in this package can close the dropdown.
     */
    final void hideAccountList() {
        this.accountList.setVisibility(View.GONE);
        this.listText.setVisibility(View.GONE);
        this.accountListShown = false;
        this.arrowButton.setImageResource(ResourceHelper.getImageId(this.context, "yyrh_arrow_account"));
    }

    /**
     * Reads rows newest first into ApiRequests objects used only to hold a name and password. time
     * is a text column, so ordering is by string; the millisecond counts ResetPwdCallback writes
     * sort like numbers while they have the same number of digits.
     */
    private ArrayList loadAccounts() {
        ArrayList accounts = new ArrayList();
        this.dbHelper = new DatabaseHelper(this.context);
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        String sql = "select name,pwd from user order by time desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ApiRequests account = new ApiRequests();
            account.userName = cursor.getString(0);
            account.password = cursor.getString(1);
            accounts.add(account);
        }
        cursor.close();
        db.close();
        return accounts;
    }

    @Override
    public final void onClick(View view) {
        // Compares the clicked id with each name in turn; every branch returns, so one action runs
        // per click.
        int btnId = view.getId();

        if (btnId == ResourceHelper.getViewId(this.context, "yyrh_enter_btn")) {
            //进入游戏按钮
            String account = this.userEdit.getText().toString(); // 用户名，手机号
            String password = this.pwdEdit.getText().toString(); // 密码
            ToastHelper toast = null;
            // The first failing check picks the toast: empty account, empty password, account
            // under 6 characters, then password under 6. E.g. account "abc12" (5 characters) with
            // a non-empty password shows the account-length message and no request is sent.
            if (StringUtils.isEmpty(account)) {
                toast = new ToastHelper(
                    this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_band_need_account"))
                );
            } else if (StringUtils.isEmpty(password)) {
                toast = new ToastHelper(
                    this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_band_need_pwd"))
                );
            } else if (account.length() < 6) {
                toast = new ToastHelper(
                    this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_account_limit_6")));
            } else {
                if (password.length() < 6) {
                    toast = new ToastHelper(
                        this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_pwd_limit_6"))
                    );
                } else {
                    // Before the request the button is disabled, labelled 3s and dimmed, and a
                    // 3000 ms timer with 1000 ms ticks starts, so repeated taps cannot start
                    // another login while it is disabled.
                    this.loginButton.setEnabled(false);
                    this.loginButton.setText("3s");
                    this.loginButton.setBackgroundResource(ResourceHelper.getColorId(this.context, "yyrh_black_color_40"));
                    new LoginCountDownTimer(this, 3000L, 1000L).start();
                    // The context is cast to Activity, so LoginView must be built with an Activity
                    // context; the callback also gets the entered account and password.
                    ApiRequests.userLogin((Activity) this.context, account, password, new LoginResultCallback(this, account, password));
                }
            }
            // Only the validation branches set a toast; on a valid submit it stays null and
            // nothing shows here.
            if (toast != null) toast.show();
            return;
        }
        // Registration and password recovery are built on this same dialog, not a new one.
        if (btnId == ResourceHelper.getViewId(this.context, "yyrh_reg_btn")) {
            //注册按钮
            new RegisterView(this.context, this.dialog);
            return;
        }
        if (btnId == ResourceHelper.getViewId(this.context, "tv_forget_pwd")) {
            // 忘记密码
            new FindPwdDialog(this.context, this.dialog);
            return;
        }
        if (btnId == ResourceHelper.getViewId(this.context, "down_eye_btn")) {
            // 眼睛按钮
            if (!this.passwordVisible) {
                // Toggles between plain text (HideReturnsTransformationMethod) and masked input,
                // switching the eye icon to match.
                this.passwordVisible = true;
                this.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.eyeButton.setImageResource(ResourceHelper.getImageId(this.context, "yyrh_hide_pwd"));
                return;
            }
            this.passwordVisible = false;
            this.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.eyeButton.setImageResource(ResourceHelper.getImageId(this.context, "yyrh_show_pwd"));
            return;
        }
        if (btnId == ResourceHelper.getViewId(this.context, "down_btn")) {
            // 展示用户名列表
            if (!this.accountListShown) {
                // Opening turns the arrow up; with no saved accounts only listText shows and the
                // list stays hidden, otherwise the list shows and listText hides. Closing goes
                // through hideAccountList, which hides both.
                this.arrowButton.setImageResource(ResourceHelper.getImageId(this.context, "yyrh_arrow_up_account"));
                if (this.accountAdapter.accounts.size() == 0) {
                    this.listText.setVisibility(View.VISIBLE);
                } else {
                    this.accountList.setVisibility(View.VISIBLE);
                    this.listText.setVisibility(View.GONE);
                }
                this.accountListShown = true;
                return;
            }
            this.arrowButton.setImageResource(ResourceHelper.getImageId(this.context, "yyrh_arrow_account"));
            hideAccountList();
        }
    }
}
