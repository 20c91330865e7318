/*
 * Runnable that only calls release on its stored SdkHelper when run.
 */
package com.ralvalix.sdk;

final class RefreshTask implements Runnable {
    private SdkHelper sdk;


    RefreshTask(SdkHelper sdkHelperInstance) {
        this.sdk = sdkHelperInstance;
    }


    @Override
    public final void run() {
        this.sdk.release();
    }
}
