/*
 * Outcome of a permission request, each tagged with an integer code.
 */
package com.ralvalix.permission;

public enum PermissionResult {
    /**
     * 授予
     */
    GRANT(0),
    /**
     * 拒绝
     */
    DENIED(-1),
    IGNORE(-2);

    private int code;
    PermissionResult(int code){
        this.code = code;
    }
}
