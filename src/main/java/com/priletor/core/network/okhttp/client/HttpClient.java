/*
 * Runs single GET requests through one lazily built OkHttpClient that carries the API host
 * redirect. get() starts a GetBuilder, build() fixes the URL in a RequestCall and execute enqueues
 * it; parseResponse runs on OkHttp's background thread while onResponse and onError are posted to
 * the main looper. A URL that fails to parse, a transport failure, a non-2xx code and a parse
 * exception all end in onError.
 */
package com.priletor.core.network.okhttp.client;

import android.os.Handler;
import android.os.Looper;

import com.priletor.core.network.client.ApiHostInterceptor;
import com.priletor.core.network.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain OkHttp requests for whole URLs: HttpClient.get().url(url).build().execute(callback).
 */
public class HttpClient {

    /**
     * Shared by all requests; created on first use.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Synchronized so two threads making the first request build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build();
        }
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    /**
     * One request; its callbacks get the id 0.
     */
    public static class RequestCall {
        private final String url;
        private final int id = 0;
        /**
         * Bound to the main looper, so callbacks run on the UI thread whatever thread called
         * execute.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        RequestCall(String url) {
            this.url = url;
        }

        /**
         * Runs the request in the background. The callback may be null, then the answer is dropped.
         */
        public <T> void execute(final Callback<T> callback) {
            Request request;
            try {
                // A URL OkHttp cannot parse, such as one without an http or https scheme, throws
                // here and reaches onError with a null call.
                request = new Request.Builder().url(url).build();
            } catch (final IllegalArgumentException e) {
                deliverError(callback, null, e);
                return;
            }
            client().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing frees the connection even when nobody wants the answer.
                    if (callback == null) {
                        response.close();
                        return;
                    }
                    try {
                        if (!response.isSuccessful()) {
                            // Example: a 404 answer becomes IOException "request failed with 404"
                            // and goes to onError without parseResponse being called.
                            throw new IOException("request failed with " + response.code());
                        }
                        // Parsing stays on the OkHttp worker thread; only the finished result
                        // crosses to the main thread.
                        final T result = callback.parseResponse(response, id);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    } catch (Exception e) {
                        // Parse exceptions land here too, so a callback whose parseResponse throws
                        // gets onError instead of onResponse.
                        deliverError(callback, call, e);
                    } finally {
                        // The body is closed right after parsing, so parseResponse must read all
                        // it needs before returning.
                        response.close();
                    }
                }
            });
        }

        private void deliverError(final Callback<?> callback, final Call call, final Exception e) {
            // A null callback drops errors as well as answers.
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, id);
                }
            });
        }
    }
}
