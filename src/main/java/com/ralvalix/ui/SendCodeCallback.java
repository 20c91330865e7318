/*
 * Callback reporting an operation's outcome: plain success, or failure with a reason string.
 */
package com.ralvalix.ui;

public interface SendCodeCallback {

	void onSuccess();

	void onFailure(String reason);
}
