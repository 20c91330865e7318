/*
 * Registration screen shown inside a LoginDialog. The constructor swaps the dialog's content to
 * the landscape or portrait register layout, looks up its views, pre-fills a random account and
 * password and sends clicks to onClick. onClick dispatches by view id. Register validates the
 * input and calls fast register, and back swaps to LoginView in the same dialog. The two
 * underlined links open web pages, and the phone button opens phone registration.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.floating.WebDialog;
import com.ralvalix.util.StringUtils;

public final class RegisterView implements View.OnClickListener {
    Button registerButton;
    LoginDialog dialog;
    Context context;
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox agreeCheck;
    private TextView protocolText;
    private TextView policyText;
    private Button backButton;
    private Button phoneButton;


    public RegisterView(Context context, LoginDialog loginDialog) {
        this.dialog = loginDialog;
        this.context = context;
        // The layout name follows GameConfig.isLandscape, so both layouts must declare every view
        // id looked up below. A missing one makes the later calls on it throw.
        loginDialog.setContentView(ResourceHelper.getLayoutId(context, GameConfig.isLandscape ? "yyrh_register_dialog" : "yyrh_register_dialog_protrait"));
        this.backButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "reg_back_btn"));
        this.registerButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "reg_compete_btn"));
        this.accountEdit = loginDialog.findViewById(ResourceHelper.getViewId(context, "reg_account_edit"));
        this.passwordEdit = loginDialog.findViewById(ResourceHelper.getViewId(context, "reg_pwd_edit"));
        this.agreeCheck = loginDialog.findViewById(ResourceHelper.getViewId(context, "cb_register"));
        this.protocolText = loginDialog.findViewById(ResourceHelper.getViewId(context, "tv_tip"));
        // setFlags replaces all paint flags with underline alone, which clears antialiasing; the
        // next line turns it back on.
        this.protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.protocolText.getPaint().setAntiAlias(true);
        this.policyText = loginDialog.findViewById(ResourceHelper.getViewId(context, "tv_private_policy"));
        this.policyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.policyText.getPaint().setAntiAlias(true);
        this.policyText.setOnClickListener(this);
        this.phoneButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "reg_phone_btn"));
        // "yyg" plus 7 random characters gives 10 characters, inside the 6 to 20 range. The letter
        // prefix keeps it from ever failing the digits-only check.
        this.accountEdit.setText("yyg" + StringUtils.randomString(7));
        this.passwordEdit.setText(StringUtils.randomString(7));
        this.backButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.protocolText.setOnClickListener(this);
        this.phoneButton.setOnClickListener(this);
    }


    @Override
    public final void onClick(View view) {
        // Ids are resolved by resource name on every click and compared in turn. An id that
        // matches none of them does nothing.
        int id = view.getId();
        if (id == ResourceHelper.getViewId(this.context, "reg_compete_btn")) {
            // The button locks for three seconds before validation, so even rejected input
            // disables it until RegisterCountdownTimer finishes.
            this.registerButton.setEnabled(false);
            this.registerButton.setText("3s");
            this.registerButton.setBackgroundResource(ResourceHelper.getColorId(this.context, "yyrh_black_color_40"));
            new RegisterCountdownTimer(this, 3000, 1000).start();
            String account = this.accountEdit.getText().toString();
            String password = this.passwordEdit.getText().toString();
            // Checks stop at the first failure, in this order: agreement, empty account,
            // digits-only, empty password, account length, password length.
            if (!this.agreeCheck.isChecked()) {
                new ToastHelper(this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_pls_checked_reg_tip"))).show();
            } else if (StringUtils.isEmpty(account)) {
                new ToastHelper(this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_band_need_account"))).show();
            } else {
                // Accounts made only of digits are rejected
                boolean onlyDigits = true;
                // Scans from the end and stops at the first non-digit. "123456" stays digits-only
                // and is rejected, "12345a" exits at once, and "12" gets the digits-only message
                // before any length check.
                for (int index = account.length() - 1; index >= 0; index--) {
                    if (!Character.isDigit(account.charAt(index))) {
                        onlyDigits = false;
                        break;
                    }
                }
                if (onlyDigits) {
                    new ToastHelper(this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_acount_not_only_number"))).show();
                } else if (StringUtils.isEmpty(password)) {
                    new ToastHelper(this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_band_need_pwd"))).show();
                } else if (account.length() < 6 || account.length() > 20) {
                    new ToastHelper(this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_regist_account_error"))).show();
                } else if (password.length() < 6 || password.length() > 20) {
                    new ToastHelper(this.context, "blue", this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_regist_pwd_error"))).show();
                } else {
                    // The context must be an Activity. The callback keeps the account and password
                    // so that success can log that account in.
                    ApiRequests.fastRegister((Activity) this.context, account, password, new RegisterCallbackImpl(this, account, password));
                }
            }
        } else if (id == ResourceHelper.getViewId(this.context, "reg_back_btn")) {
            // Passes the same dialog to LoginView instead of opening a new one.
            new LoginView(this.context, this.dialog);
        } else if (id != ResourceHelper.getViewId(this.context, "tv_tip")) {
            if (id == ResourceHelper.getViewId(this.context, "tv_private_policy")) {
                // The privacy page URL is the web host plus the app id and game code as query
                // parameters.
                new WebDialog(this.context, ResourceHelper.getStyleId(this.context, "yyrh_base_dialog"), "隐私政策", GameConfig.webHost + "/privacy_policy.html?gcp_code=" + GameConfig.appId + "&game_code=" + GameConfig.gameCode).show();
            } else if (id == ResourceHelper.getViewId(this.context, "reg_phone_btn")) {
                new PhoneRegisterDialog(this.context, this.dialog);
            }
        } else {
            new WebDialog(this.context, ResourceHelper.getStyleId(this.context, "yyrh_base_dialog"), "用户注册协议", GameConfig.webHost + "/protocol.html?gcp_code=" + GameConfig.appId + "&game_code=" + GameConfig.gameCode).show();
        }
    }
}
