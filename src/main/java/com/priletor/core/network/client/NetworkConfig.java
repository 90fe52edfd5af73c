/*
 * Holds unchangeable network settings gathered by its Builder and turns them into an OkHttpClient
 * with fixed timeouts, the host redirect, optional logging and an optional disk cache.
 * retrofitBuilder joins that client with the error handler into a NetworkClient.Builder, so one
 * chain goes from config to client. Each call builds a new OkHttpClient.
 */
package com.priletor.core.network.client;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Settings a {@link NetworkClient} is built from: cache, logging and the error handler.
 */
public class NetworkConfig {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final Context context;
    private final boolean cacheEnabled;
    private final boolean logEnabled;
    private final HttpLoggingInterceptor.Logger logger;
    private final HttpLoggingInterceptor.Level logLevel;
    private final NetworkErrors.Handler errorHandler;

    private NetworkConfig(Builder builder) {
        context = builder.context;
        cacheEnabled = builder.cacheEnabled;
        logEnabled = builder.logEnabled;
        logger = builder.logger;
        logLevel = builder.logLevel;
        errorHandler = builder.errorHandler;
    }

    /**
     * A client that redirects to the configured API host, logs and caches as set.
     */
    public OkHttpClient getOkHttpClient() {
        // The host interceptor is added before logging, so logs show the redirected URL.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new ApiHostInterceptor());
        if (logEnabled) {
            // Without a custom logger the interceptor's own default logger is used.
            HttpLoggingInterceptor logging = logger == null
                    ? new HttpLoggingInterceptor() : new HttpLoggingInterceptor(logger);
            // Level comes from the Builder, BASIC unless logLevel changed it.
            logging.setLevel(logLevel);
            builder.addInterceptor(logging);
        }
        // The cache needs a context for its directory, so enabling it without one leaves the
        // client uncached.
        if (cacheEnabled && context != null) {
            // Answers are kept in an http folder under the app's cache directory.
            builder.cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE));
        }
        return builder.build();
    }

    public NetworkClient.Builder retrofitBuilder() {
        // Each call builds a fresh OkHttpClient, so two builders from one config share no
        // connection pool.
        return new NetworkClient.Builder().client(getOkHttpClient()).errorHandler(errorHandler);
    }

    public static class Builder {
        private Context context;
        /**
         * Cache and logging are both off until enabled.
         */
        private boolean cacheEnabled;
        private boolean logEnabled;
        private HttpLoggingInterceptor.Logger logger;
        private HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;
        private NetworkErrors.Handler errorHandler;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder enableCache(boolean enable) {
            this.cacheEnabled = enable;
            return this;
        }

        public Builder errorHandler(NetworkErrors.Handler handler) {
            this.errorHandler = handler;
            return this;
        }

        public Builder enableLog(boolean enable) {
            this.logEnabled = enable;
            return this;
        }

        public Builder logger(HttpLoggingInterceptor.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder logLevel(HttpLoggingInterceptor.Level level) {
            this.logLevel = level;
            return this;
        }

        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}
