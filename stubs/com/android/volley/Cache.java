/*
 * Stand-in for Volley's Cache (com.android.volley): only the Entry that HttpHeaderParser
 * builds and Response carries. The stand-in queue keeps no cache.
 */
package com.android.volley;

import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
