/*
 * Runs HTTP GET or POST requests off the main thread and reports back on it. get and post both go
 * to request, which submits a job to a shared cached thread pool. The job builds the url or form
 * body from SORequestParams, reads the status and body, and disconnects. It then posts exactly one
 * outcome to the main-thread handler, always followed by onFinished. obtainDatas reads the body
 * from whichever stream matches the status.
 */
package com.ixtano.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SOHttpConnection {

    /**
     * A cached pool starts threads as needed, so requests run in parallel and their callbacks may
     * arrive in any order.
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * GET url?params on a worker thread; the callbacks run on the main thread, onFinished last
     * whatever the outcome. The context is not needed (may be null).
     */
    public static void get(Context context, final SORequestParams params,
                           final SOCallBack.SOCommonCallBack<String> callBack) {
        request(false, params, callBack);
    }

    /**
     * As get, but the params go as a form body of a POST, not in the url.
     */
    public static void post(Context context, final SORequestParams params,
                            final SOCallBack.SOCommonCallBack<String> callBack) {
        request(true, params, callBack);
    }

    private static void request(final boolean post, final SORequestParams params,
                                final SOCallBack.SOCommonCallBack<String> callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                HttpURLConnection conn = null;
                try {
                    String query = params.getParamsStr();
                    String url = params.getUrl();
                    // Example: a url already holding ?v=1 with query a=1 becomes ...?v=1&a=1. An
                    // empty or null query leaves the url unchanged.
                    if (!post && query != null && query.length() > 0) {
                        url += (url.contains("?") ? "&" : "?") + query;
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(post ? "POST" : "GET");
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    // An empty query still opens the output stream and sends a zero-length body; a
                    // null query sends no body at all.
                    if (post && query != null) {
                        conn.setDoOutput(true);
                        try (OutputStream os = conn.getOutputStream()) {
                            os.write(query.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // This call sends the request. The 8000 ms connect and read timeouts apply
                    // here and while the body is read.
                    final int code = conn.getResponseCode();
                    // The body is read in full on the worker, before finally closes the
                    // connection.
                    final String body = obtainDatas(conn).toString();
                    result = new Runnable() {
                        @Override
                        public void run() {
                            // Only 200 counts as success, so 201 or 404 goes to onCodeError;
                            // status 404 with body nf becomes "404 nf". An exception thrown by
                            // onSuccess goes to onHttpError with isOnCallback true.
                            if (code == HttpURLConnection.HTTP_OK) {
                                try {
                                    callBack.onSuccess(body);
                                } catch (Throwable e) {
                                    callBack.onHttpError(e, true);
                                }
                            } else {
                                callBack.onCodeError(new SOCallBack.CodeErrorException(code + " " + body));
                            }
                        }
                    };
                } catch (final Exception e) {
                    // A bad url, a timeout or any I/O error before this point ends in onHttpError
                    // with isOnCallback false.
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onHttpError(e, false);
                        }
                    };
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Runnable outcome = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            outcome.run();
                        } finally {
                            // Runs in finally, so onFinished still comes after a callback that
                            // threw.
                            callBack.onFinished();
                        }
                    }
                });
            }
        });
    }

    /**
     * @return the response body (the error body for status 400 and above), after getResponseCode
     */
    public static StringBuilder obtainDatas(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        // getResponseCode returns the already received status here. Statuses of 400 and up read
        // getErrorStream, which can be null; an empty builder is then returned.
        InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (is == null) {
            return sb;
        }
        try (Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        }
        return sb;
    }
}
