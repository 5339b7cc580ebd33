// Stand-in for the Volley request library's error type, which no registry serves under this package.
package com.android.volley.error;

/** A request that failed: no connection, an HTTP error status, or a reply that could not be read. */
public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
