// Stand-in for the Volley request library's JSON array request, which no registry serves under this package.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

/** Sends the given JSON array as the body, if any, and hands the reply on parsed as a JSON array. */
public class JsonArrayRequest extends Request<JSONArray> {
    private final JSONArray jsonRequest;

    public JsonArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.jsonRequest = jsonRequest;
    }

    @Override
    protected byte[] getBody() {
        return jsonRequest == null ? null : jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected JSONArray parseResponse(String response) throws Exception {
        return new JSONArray(response);
    }
}
