/*
 * Keeps one Volley RequestQueue for the app, built on the application context so it does not hold
 * an activity; callers get the shared instance through getInstance and add requests to its queue.
 */
package tc.nmc.com.e_attendance.DBConnections;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class config {
    private static config mInstance;
    private static Context mContext;

    private static RequestQueue mRequestQueue;

    public config(Context context) {
        mContext = context.getApplicationContext();
        mRequestQueue = getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    public static synchronized config getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new config(context);
        }
        return mInstance;
    }

    public <T> void addRequestQueue(Request<T> req) {
        // Uses the static queue that the constructor sets, so a config must have been built first.
        mRequestQueue.add(req);
    }
}
