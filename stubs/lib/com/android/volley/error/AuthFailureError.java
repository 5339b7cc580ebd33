// Stand-in for the Volley request library's error type, which no registry serves under this package.
package com.android.volley.error;

/** Thrown while a request's parameters are gathered. */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
