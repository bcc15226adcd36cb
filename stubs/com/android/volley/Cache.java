/*
 * Stand-in for Volley's Cache (com.android.volley): only the Entry type that HttpHeaderParser
 * returns and Response.success takes. The stand-in queue keeps no cache, so an entry is empty.
 */
package com.android.volley;

public interface Cache {

    class Entry {
    }
}
