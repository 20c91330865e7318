/*
 * Drives the phone-number registration screen inside a LoginDialog. The constructor swaps in a
 * landscape or portrait layout, looks up each view by resource name and routes every click to
 * onClick. onClick branches on the clicked view's id. It can request an SMS code through
 * SendCodeHandler, RSA-encrypt the phone and password and send the registration with a
 * RegisterResultHandler, open a terms or privacy WebDialog, toggle password masking, or hand the
 * dialog to a RegisterView. The handlers read the package-visible context, dialog and
 * getCodeButton fields directly.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalix.api.ApiRequests;
import com.ralvalix.constant.GameConfig;
import com.ralvalix.util.CryptoUtils;
import com.ralvalix.util.StringUtils;
import com.ralvalix.permission.ResourceHelper;
import com.ralvalix.ui.floating.WebDialog;

public final class PhoneRegisterDialog implements View.OnClickListener {

	/**
	 * Both API calls cast this to Activity, so any other Context makes those clicks throw
	 * ClassCastException.
	 */
	Context context;
    private EditText phoneInput;
	private EditText codeInput;
	Button getCodeButton;
	private EditText passwordInput;
	Button registerButton;

	private ImageView eyeButton;
	private CheckBox agreeCheckBox;
	private Button closeButton;
	private TextView tipText;
	private TextView policyText;
	/**
	 * Whether the password field currently shows plain text; it starts false and only the eye
	 * button flips it.
	 */
	private boolean passwordVisible = false;
	/**
	 * The host dialog whose content this class replaces; RegisterResultHandler dismisses it after
	 * a successful registration.
	 */
	LoginDialog dialog;

	public PhoneRegisterDialog(Context context, LoginDialog loginDialog) {
		this.context = context;
		this.dialog = loginDialog;
		// The content view must be set first so the findViewById lookups below resolve against
		// this layout; GameConfig.isLandscape picks the layout name.
		this.dialog.setContentView(ResourceHelper.getLayoutId(context, GameConfig.isLandscape ? "yyrh_phone_register_dialog" : "yyrh_phone_register_dialog_protrait"));
		this.phoneInput = loginDialog.findViewById(ResourceHelper.getViewId(context, "et_user_phone"));
		this.codeInput = loginDialog.findViewById(ResourceHelper.getViewId(context, "et_user_code"));
		this.passwordInput = loginDialog.findViewById(ResourceHelper.getViewId(context, "et_user_pwd"));
		this.getCodeButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "btn_get_code"));
		this.registerButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "et_reg_compete_btn"));
		this.eyeButton = loginDialog.findViewById(ResourceHelper.getViewId(context, "down_eye_btn"));
		this.agreeCheckBox =  loginDialog.findViewById(ResourceHelper.getViewId(context, "cb_register"));
		this.closeButton =  loginDialog.findViewById(ResourceHelper.getViewId(context, "close_btn"));
		this.tipText =  loginDialog.findViewById(ResourceHelper.getViewId(context, "tv_tip"));
		// setFlags replaces all flags, so anti-aliasing has to be set again on the next line.
		this.tipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.tipText.getPaint().setAntiAlias(true);
		this.policyText =  loginDialog.findViewById(ResourceHelper.getViewId(context, "tv_private_policy"));
		this.policyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.policyText.getPaint().setAntiAlias(true);
		// All six clickable views share this one listener, and onClick tells them apart by id.
		this.policyText.setOnClickListener(this);
		this.eyeButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		this.tipText.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		int vId = v.getId();
        // Ids are resolved by name on each click, matching the names used in the constructor; a
        // view matched by no branch is ignored.
        if (vId == ResourceHelper.getViewId(context, "btn_get_code")) {
            final String phone = this.phoneInput.getText().toString();
            // A phone string shorter than 10 characters is rejected before any request, e.g. a
            // 9-digit number only shows the toast.
            if (phone.length() < 10) {
                new ToastHelper(context, "blue", context.getString(ResourceHelper.getStringId(context, "yyrh_pls_input_right_phone"))).show();
                return;
            }

			// SendCodeHandler starts the resend countdown only when this request succeeds.
			ApiRequests.requestPhoneCode((Activity) this.context, phone, "register", new SendCodeHandler(this));
            return;
        } else if (vId == ResourceHelper.getViewId(context, "et_reg_compete_btn")) {

			Activity activity = (Activity) this.context;
			String smsCode = this.codeInput.getText().toString();
			String phone = this.phoneInput.getText().toString();
			String password = this.passwordInput.getText().toString();
			String encryptedPhonePwd = "";

			// Checks run in order: phone (at least 10 chars), password (at least 6), SMS code (at
			// least 4), then the agreement box. The first failure shows its toast and stops, so a
			// short password with an empty code reports only the password.
			if (phone.length() < 10 || StringUtils.isEmpty(phone)) {
				new ToastHelper(context, "blue", context.getString(ResourceHelper.getStringId(context, "yyrh_pls_input_right_phone"))).show();
				return;
			} else if (password.length() < 6 || StringUtils.isEmpty(password)) {
				new ToastHelper(context, "blue", context.getString(ResourceHelper.getStringId(context, "yyrh_pwd_limit_6"))).show();
				return;
			} else if (smsCode.length() < 4 || StringUtils.isEmpty(smsCode)) {

				new ToastHelper(context, "blue", context.getString(ResourceHelper.getStringId(context, "yyrh_pls_input_right_code"))).show();
				return;
			} else if (this.agreeCheckBox.isChecked()) {
				try {
					String publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3eXf1JxdFtx6c8AJTdlSverL8WqRE11yFB6Q+GbQeEVXjSCgQN48qePat7mXbH4LAtjaSEqXHruP4hJO8777wYtEKNKIN2VZgWQElrllAuAtaHyA+UGKwulOKmkR8k1Oxmfd46fnQBwzy+Giab4lqQRQAObCT0QtUrlrsU1U+zwIDAQAB";
					// 敏感数据rsa加密
					String result = phone + "|" + password;
					// Phone and password are joined with "|" and encrypted as one value, e.g.
					// 5551234567|secret1.
					encryptedPhonePwd = CryptoUtils.encrypt(publickey, result);

				} catch (Exception e) {
					// If encryption throws, the trace is printed and the request below is still
					// sent with encryptedPhonePwd as initialised.
					e.printStackTrace();
				}


				// The button is disabled and labelled "3s" before the request goes out;
				// RegisterSuccessTimer runs 3000 ms in 1000 ms ticks alongside the request.
				registerButton.setEnabled(false);
				registerButton.setText("3s");
				registerButton.setBackgroundResource(ResourceHelper.getColorId(context, "yyrh_black_color_40"));
				//倒计时
				new RegisterSuccessTimer(this, 3000L, 1000L).start();

				// Only the SMS code and the encrypted value go in the request; the plain phone and
				// password stay in the handler for the login after success.
				ApiRequests.phoneRegister(activity,smsCode,encryptedPhonePwd, new RegisterResultHandler(this, phone, password));

				return;
			} else {
				new ToastHelper(context, "blue", context.getString(ResourceHelper.getStringId(context, "yyrh_pls_checked_reg_tip"))).show();
				return;
			}
        } else if (vId == ResourceHelper.getViewId(context, "close_btn")) {
            // Built only for its effect on the shared LoginDialog; the instance is not kept.
            new RegisterView(this.context, this.dialog);
            return;
        } else if (vId == ResourceHelper.getViewId(context, "tv_tip")) {
			// The page path is prefixed with GameConfig.webHost, and the app and game codes go in
			// the query string.
			String pageUrl =  GameConfig.webHost+ "/protocol.html?gcp_code=" + GameConfig.appId + "&game_code=" + GameConfig.gameCode;
            // Both document links open a WebDialog styled yyrh_base_dialog with a fixed title;
            // only the page name differs between them.
            new WebDialog(this.context, ResourceHelper.getStyleId(context, "yyrh_base_dialog"), "用户注册协议", pageUrl).show();
            return;
        } else if (vId == ResourceHelper.getViewId(context, "tv_private_policy")) {
			String pageUrl =  GameConfig.webHost+ "/privacy_policy.html?gcp_code=" + GameConfig.appId + "&game_code=" + GameConfig.gameCode;
            new WebDialog(this.context, ResourceHelper.getStyleId(context, "yyrh_base_dialog"), "隐私政策", pageUrl).show();
            return;
        } else if (vId == ResourceHelper.getViewId(context, "down_eye_btn")) {
            // The icon swaps with each toggle: yyrh_hide_pwd while the text is plain,
            // yyrh_show_pwd while it is masked.
            if (!this.passwordVisible) {
                this.passwordVisible = true;
                this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.eyeButton.setImageResource( ResourceHelper.getImageId(context, "yyrh_hide_pwd"));
                return;
            }

            this.passwordVisible = false;
            this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.eyeButton.setImageResource(ResourceHelper.getImageId(context, "yyrh_show_pwd"));
        }

	}
}
