/*
 * Single-method callback fired when a dialog flow is dismissed.
 */
package com.ralvalix.ui;

public interface DismissListener {
    void onDismiss();
}
