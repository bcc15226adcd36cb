/*
 * Stand-in for Volley's RequestQueue (com.android.volley): sends each added request over
 * HttpURLConnection on a worker thread, tries again as its retry policy allows, and delivers
 * the parsed answer or the error on the main looper. Requests cancelled by tag deliver nothing.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Volley's RequestQueue, this one keeps no response cache and has no start call: add hands
 * each request straight to one of four daemon worker threads.
 */
public class RequestQueue {
    private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();
    private final ExecutorService workers = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "Volley-worker");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Request<T> add(Request<T> request) {
        current.add(request);
        workers.execute(() -> dispatch(request));
        return request;
    }

    /** Cancels every pending request whose tag is this very object. */
    public void cancelAll(Object tag) {
        for (Request<?> request : current) {
            if (request.getTag() == tag) request.cancel();
        }
    }

    private <T> void dispatch(Request<T> request) {
        while (!request.isCanceled()) {
            VolleyError error;
            try {
                NetworkResponse response = perform(request);
                if (response.statusCode >= 200 && response.statusCode < 300) {
                    Response<T> parsed = request.parseNetworkResponse(response);
                    deliver(request, parsed.result, parsed.error);
                    return;
                }
                // Any status outside 2xx becomes a plain VolleyError and is retried as the policy
                // allows, whereas Volley gives typed errors such as ClientError or ServerError and
                // does not retry most client errors.
                error = new VolleyError(response);
            } catch (IOException e) {
                error = new VolleyError(e);
            } catch (VolleyError e) {
                error = e;
            }
            try {
                request.getRetryPolicy().retry(error);
            } catch (VolleyError last) {
                deliver(request, null, last);
                return;
            }
        }
        current.remove(request);
    }

    private <T> void deliver(Request<T> request, T result, VolleyError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            current.remove(request);
            if (request.isCanceled()) return;
            if (error != null) request.deliverError(error);
            else request.deliverResponse(result);
        });
    }

    private static NetworkResponse perform(Request<?> request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) headers.put(field.getKey(), String.join(", ", field.getValue()));
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(in), headers);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) return bytes.toByteArray();
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
