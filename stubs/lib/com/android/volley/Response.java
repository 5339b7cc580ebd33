// Stand-in for the Volley request library's callbacks, which no registry serves under this package.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response {
    /** Receives the parsed reply on the main thread. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives the failure on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
