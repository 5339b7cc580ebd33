// Stand-in for the Volley request library's queue, which no registry serves under this package.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each added request over HTTP on a worker thread and hands its reply or its error to the
 * request's listener on the main thread.
 */
public class RequestQueue {
    private final ExecutorService network = Executors.newFixedThreadPool(4);

    /**
     * In this stub each request is sent as soon as it is added; Volley's queue sends nothing until
     * start() is called, and it can also answer from its cache.
     */
    public <T> Request<T> add(final Request<T> request) {
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T response = request.parseResponse(perform(request));
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverResponse(response);
                        }
                    });
                } catch (Exception e) {
                    final VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverError(error);
                        }
                    });
                }
            }
        });
        return request;
    }

    private static String perform(Request<?> request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethodName());
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new VolleyError("HTTP " + status + " from " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // The reply is always decoded as UTF-8, whereas Volley's requests take the charset
            // from the reply's headers.
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void deliver(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
