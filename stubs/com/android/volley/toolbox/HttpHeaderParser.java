/*
 * Stand-in for Volley's HttpHeaderParser (com.android.volley.toolbox): reads the charset of an
 * answer from its headers; its cache entry is empty, as the stand-in keeps no cache.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /** The charset parameter of the Content-Type header, or defaultCharset when it has none. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) return pair[1];
            }
        }
        return defaultCharset;
    }

    /**
     * Always empty here; Volley fills it from the caching headers.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return new Cache.Entry();
    }
}
