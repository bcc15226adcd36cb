package com.common.common;

/**
 * What kind of app this build is; the settings key "appType" holds one of these values.
 */
public final class AppType {
    /**
     * UserApp.getAppType() reads the setting; when it is unset, the value is empty and matches
     * neither constant.
     */
    public static final String COCOS_GAME_APP = "cocosGame";
    public static final String SDK = "sdk";

    private AppType() {
    }
}
