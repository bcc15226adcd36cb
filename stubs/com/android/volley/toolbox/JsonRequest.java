/*
 * Stand-in for Volley's JsonRequest (com.android.volley.toolbox): a request whose body is the
 * given JSON text; subclasses parse the answer.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;

public abstract class JsonRequest<T> extends Request<T> {
    protected static final String PROTOCOL_CHARSET = "utf-8";

    private final String requestBody;
    /**
     * This stub keeps the listener for the request's whole life, whereas Volley's JsonRequest sets
     * its listener to null when the request is cancelled.
     */
    private final Response.Listener<T> listener;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + PROTOCOL_CHARSET;
    }

    @Override
    public byte[] getBody() {
        return requestBody == null ? null : requestBody.getBytes(Charset.forName(PROTOCOL_CHARSET));
    }
}
