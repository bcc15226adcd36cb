package com.common.common;

/**
 * Static access to the running app for the SDK's helpers.
 */
public final class UserAppHelper {
    private UserAppHelper() {
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }
}
