package com.common.common.net;

import com.common.common.ConfigReader;

/**
 * Base URLs of the SDK's servers by server name ("aigc-saas", "oldevent"), taken from the
 * settings key "server." + name; the URL has no trailing slash, callers append the path.
 */
public final class ServerConfig {
    private static final ServerConfig instance = new ServerConfig();

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getServerUrl(String name) {
        // An unset server gives empty, so a caller appending "/upload" is left with just
        // "/upload".
        return ConfigReader.getString("server." + name, "");
    }
}
