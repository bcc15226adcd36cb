/*
 * Thin ParamStringRequest subclass that is built through an enclosing StatisticsAgent instance,
 * because the parent is an inner class, and that answers true to useFrameworkEncryption.
 */
package com.common.common.statistic;

import com.android.volley.Response;

import java.util.HashMap;

class EncryptedStringRequest extends StatisticsAgent.ParamStringRequest {

    public EncryptedStringRequest(StatisticsAgent agent, int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        agent.super(method, url, params, listener, errorListener);
    }

    @Override
    protected boolean useFrameworkEncryption() {
        return true;
    }
}
