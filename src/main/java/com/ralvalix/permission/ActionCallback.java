/*
 * Abstract no-argument action whose execute method subclasses implement as a callback.
 */
package com.ralvalix.permission;

public abstract class ActionCallback {
    /**
     * 权限回调结果
     */
    public abstract void execute();
}
