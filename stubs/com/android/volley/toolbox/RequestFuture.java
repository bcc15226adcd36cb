/*
 * Stand-in for Volley's RequestFuture (com.android.volley.toolbox): the listener and error
 * listener of one request; get blocks the calling thread until either is called or the
 * timeout passes. Answers arrive on the main looper, so do not wait on the main thread.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Unlike Volley's, this is no Future: it has no cancel, setRequest or untimed get.
 */
public class RequestFuture<T> implements Response.Listener<T>, Response.ErrorListener {
    private final CountDownLatch done = new CountDownLatch(1);
    private T result;
    private VolleyError error;

    public static <E> RequestFuture<E> newFuture() {
        return new RequestFuture<>();
    }

    private RequestFuture() {
    }

    /** The answer; a failed request throws ExecutionException with the VolleyError as cause. */
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) throw new TimeoutException();
        if (error != null) throw new ExecutionException(error);
        return result;
    }

    @Override
    public void onResponse(T response) {
        result = response;
        done.countDown();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.error = error;
        done.countDown();
    }
}
