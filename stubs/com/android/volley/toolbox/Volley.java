/*
 * Stand-in for Volley's toolbox Volley (com.android.volley.toolbox): makes a running
 * RequestQueue (no disk cache, so the context is not used).
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
