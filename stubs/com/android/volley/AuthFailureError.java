/*
 * Stand-in for Volley's AuthFailureError (com.android.volley), the error getHeaders and
 * getParams may throw.
 */
package com.android.volley;

/**
 * Only the no-argument constructor is here; Volley's also takes a message, a response or an
 * intent.
 */
public class AuthFailureError extends VolleyError {
}
