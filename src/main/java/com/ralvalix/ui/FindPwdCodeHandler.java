/*
 * Handles the find-password code request: on success it disables and greys the get-code button
 * labelled 60s, starts its countdown and shows a green toast; on failure it shows the message in a
 * blue toast.
 */
package com.ralvalix.ui;

import com.ralvalix.permission.ResourceHelper;

final class FindPwdCodeHandler implements SendCodeCallback {
    private FindPwdDialog owner;

    FindPwdCodeHandler(FindPwdDialog findPwdDialog) {
        this.owner = findPwdDialog;
    }

    @Override
    public final void onSuccess() {
        this.owner.getCodeButton.setEnabled(false);
        this.owner.getCodeButton.setText("60s");
        this.owner.getCodeButton.setBackgroundResource(ResourceHelper.getDrawableId(this.owner.context, "yyrh_radius_grey_3dp"));

        // 60000 ms in total with 1000 ms ticks, matching the 60s label set above.
        new CodeCountDownTimer(this.owner, 60000, 1000).start();

        new ToastHelper(
                this.owner.context,
                "green",
                this.owner.context.getString(ResourceHelper.getStringId(this.owner.context, "yyrh_send_code_success"))
        ).show();
    }

    @Override
    public final void onFailure(String message) {
        new ToastHelper(this.owner.context, "blue", message).show();
    }
}
