/*
 * Receives the answer to an exit request; MainActivity finishes only on true.
 */
package com.ralvalix.sdk.callback;

public interface ExitCallback {
    void onExit(boolean exit);
}
