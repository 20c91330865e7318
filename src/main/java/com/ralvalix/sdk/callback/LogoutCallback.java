/*
 * Notified, with no arguments, when a logout has succeeded.
 */
package com.ralvalix.sdk.callback;

public interface LogoutCallback {
    void onLogoutSuccess();
}
