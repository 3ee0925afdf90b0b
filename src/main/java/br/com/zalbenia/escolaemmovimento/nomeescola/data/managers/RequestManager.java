/*
 * Wraps one Volley RequestQueue shared by all callers. Services add requests under a string tag
 * and later cancel every request with that tag at once. getInstance keeps one instance for the
 * current application context and replaces it when a different application context is passed.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.managers;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application's one Volley queue. Listeners run on the main thread.
 */
public class RequestManager {

    private static RequestManager instance;

    private final Context context;
    private final RequestQueue queue;

    private RequestManager(Context context) {
        this.context = context;
        this.queue = Volley.newRequestQueue(context);
    }

    public static synchronized RequestManager getInstance(Context context) {
        // The contexts are compared by reference, so a new application context gets a new queue.
        // The old instance is dropped, not stopped.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    public void add(Request<?> request, String tag) {
        request.setTag(tag);
        queue.add(request);
    }

    public void add(Request<?> request, String tag, int timeoutMs) {
        // timeoutMs is the initial timeout of each attempt; the retry count and backoff stay at
        // Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        add(request, tag);
    }

    /**
     * No listener of a request with this tag runs after this.
     */
    public void cancel(String tag) {
        // Requests added later under the same tag are not affected.
        queue.cancelAll(tag);
    }
}
