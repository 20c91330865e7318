/*
 * Object that the payment dialog exposes to page JavaScript, holding a reference back to that
 * dialog.
 */
package com.ralvalix.pay;

public final class JsBridge {
    private PayWebDialog dialog;

    public JsBridge(PayWebDialog dialog) {
        this.dialog = dialog;
    }
}
