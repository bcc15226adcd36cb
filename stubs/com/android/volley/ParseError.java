/*
 * Stand-in for Volley's ParseError (com.android.volley): an answer that could not be parsed.
 */
package com.android.volley;

public class ParseError extends VolleyError {

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
