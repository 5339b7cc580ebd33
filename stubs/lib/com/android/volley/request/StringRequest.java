// Stand-in for the Volley request library's text request, which no registry serves under this package.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

/** Hands the reply on as text. */
public class StringRequest extends Request<String> {
    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parseResponse(String response) {
        return response;
    }
}
