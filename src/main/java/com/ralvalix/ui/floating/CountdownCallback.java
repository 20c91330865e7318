/*
 * Declares a one-method callback, onFinish, taking no arguments and returning nothing.
 */
package com.ralvalix.ui.floating;

public interface CountdownCallback {

	void onFinish();
}
