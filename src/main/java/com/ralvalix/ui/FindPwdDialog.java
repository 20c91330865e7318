/*
 * Turns a login dialog into a password-reset form. The constructor swaps in the phone
 * find-password layout, looks up its fields and buttons, and routes all four button clicks to
 * onClick. onClick tells the buttons apart by comparing view ids with resource ids looked up by
 * name. It validates input, shows a toast for the first failure, and passes valid requests to
 * ApiRequests with handlers that receive this dialog. The get-code button and context are
 * package-visible so that CodeCountDownTimer can update the button.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.util.StringUtils;
import com.ralvalix.permission.ResourceHelper;

public final class FindPwdDialog implements View.OnClickListener {
    /**
     * Whether the password shows as plain text; it starts hidden and flips on each eye-button
     * press.
     */
    private boolean passwordVisible = false;
    Context context;
    LoginDialog dialog;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    Button getCodeButton;
    private Button registerButton;
    private ImageView eyeButton;
    private Button closeButton;

    public FindPwdDialog(Context context, LoginDialog loginDialog) {
        this.context = context;
        this.dialog = loginDialog;
        // This replaces the login dialog's content, so the lookups below must come after it to
        // find views in the new layout.
        loginDialog.setContentView(
                ResourceHelper.getLayoutId(context, GameConfig.isLandscape ? "yyrh_phone_find_pwd_dialog" : "yyrh_phone_find_pwd_dialog_protrait"
                )
        );

        // 找到控件
        this.phoneEdit = loginDialog.findViewById(ResourceHelper.getViewId(context, "et_user_phone"));
        this.codeEdit = loginDialog.findViewById(ResourceHelper.getViewId(context, "et_user_code"));
        this.pwdEdit = loginDialog.findViewById(ResourceHelper.getViewId(context, "et_user_pwd"));
        this.getCodeButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "btn_get_code"));
        this.registerButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "reg_compete_btn"));
        this.eyeButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "down_eye_btn"));
        this.closeButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "close_btn"));

        // 设置监听器
        this.eyeButton.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int btnId = view.getId();

        // Each branch returns after handling its button, so at most one branch runs per click.
        if (btnId == ResourceHelper.getViewId(this.context, "btn_get_code")) {
            // 获取验证码按钮
            final String phone = this.phoneEdit.getText().toString();
            // Only the length is checked: a 9-character entry shows the toast and sends nothing,
            // while any 10 characters pass, digits or not.
            if (phone.length() < 10) {
                new ToastHelper(
                        this.context,
                        "blue",
                        this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_pls_input_right_phone"))
                ).show();
                return;
            }
            // The context is cast to Activity, so this dialog must be built with an Activity
            // context or this click throws.
            ApiRequests.requestPhoneCode(
                    (Activity) this.context, phone, "modify_pwd", new FindPwdCodeHandler(this)
            );
            return;
        }

        if (btnId == ResourceHelper.getViewId(this.context, "reg_compete_btn")) {
            // 注册完成按钮
            final String phone = this.phoneEdit.getText().toString();
            String verificationCode = this.codeEdit.getText().toString();
            String password = this.pwdEdit.getText().toString();
            if (phone.length() < 10) {
                new ToastHelper(
                        this.context,
                        "blue",
                        this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_pls_input_right_phone"))
                ).show();
                return;
            }

            // Codes shorter than 4 characters, including empty ones, are rejected; for example,
            // "123" shows the code toast.
            if (verificationCode.length() < 4 || StringUtils.isEmpty(verificationCode)) {
                new ToastHelper(
                        this.context,
                        "blue",
                        this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_pls_input_right_code"))
                ).show();
                return;
            }

            // The checks run in order (phone, code, password), so only the first failing field's
            // message appears; a 5-character password fails here.
            if (password.length() < 6 || StringUtils.isEmpty(password)) {
                new ToastHelper(
                        this.context,
                        "blue",
                        this.context.getString(ResourceHelper.getStringId(this.context, "yyrh_pwd_limit_6"))
                ).show();
                return;
            }

            // The phone and password go both into the request and into ResetPwdCallback, along
            // with this dialog.
            ApiRequests.resetPassword(
                    (Activity) this.context, phone, verificationCode, password, new ResetPwdCallback(this, phone, password)
            );
            return;
        }

        if (btnId == ResourceHelper.getViewId(this.context, "close_btn")) {
            // 关闭按钮
            new LoginView(this.context, this.dialog);
            return;
        }

        if (btnId == ResourceHelper.getViewId(this.context, "down_eye_btn")) {
            // 眼睛按钮
            if (!passwordVisible) {
                passwordVisible = true;
                // HideReturnsTransformationMethod shows the characters as typed, and
                // PasswordTransformationMethod below masks them again; the eye icon switches
                // between the hide and show images to match.
                this.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.eyeButton.setImageResource(ResourceHelper.getImageId(this.context, "yyrh_hide_pwd"));
                return;
            }
            passwordVisible = false;
            this.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.eyeButton.setImageResource(ResourceHelper.getImageId(this.context, "yyrh_show_pwd"));
        }
    }
}
