/*
 * Themed dialog that fills its own content at construction by handing itself to RegisterView or
 * LoginView.
 */
package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;

import com.ralvalix.util.StringUtils;

public final class LoginDialog extends Dialog {
    public LoginDialog(Context context, int theme) {
        super(context, theme);
        // Without a saved account the register view is shown first
        if (StringUtils.isEmpty(context.getSharedPreferences("yyrh", Context.MODE_PRIVATE).getString("username", ""))) {
            new RegisterView(context, this);
        } else {
            new LoginView(context, this);
        }
    }
}
