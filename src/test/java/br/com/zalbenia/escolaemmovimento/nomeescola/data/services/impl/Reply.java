/*
 * Stores either the success value or the exception in one field, so await returns whichever
 * arrived and callers check its type.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;

import com.android.volley.Response;

/**
 * Both listeners of a call; the waits idle the main looper, where Volley delivers.
 */
class Reply<T> implements Response.Listener<T>, ExceptionListener {

    /**
     * Declared volatile because the wait loop reads it between idles. Null means no listener has
     * run yet, so a null response would look the same as no reply.
     */
    private volatile Object value;

    @Override
    public void onResponse(T response) {
        value = response;
    }

    @Override
    public void onExceptionResponse(Exception exception) {
        value = exception;
    }

    Object await() throws InterruptedException {
        assertTrue("no listener ran in time", idle(10000));
        return value;
    }

    boolean idle(long millis) throws InterruptedException {
        // Idles every 10 ms until a value arrives or millis pass. With millis 0 the loop never
        // runs, and only the current value is checked.
        for (long end = System.currentTimeMillis() + millis; value == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value != null;
    }
}
