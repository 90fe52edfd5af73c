/*
 * Builds and caches one Retrofit per base URL over a shared OkHttpClient, then creates service
 * interfaces from it. createService maps a null or empty URL to the default, reuses the Retrofit
 * for that URL, or else builds one with the scalars converter tried before fastjson and, when an
 * error handler is set, an error-reporting adapter placed before the RxJava2 one. The Builder
 * supplies client and handler; without a client it falls back to NetworkConfig defaults.
 */
package com.priletor.core.network.client;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Creates Retrofit services for a base URL: RxJava2 answers, JSON through fastjson, String answers
 * as plain text. With the system property chuchupai.api.host set, every request goes to that host.
 */
public class NetworkClient {

    /**
     * The app's API host, used when a caller gives no base URL.
     */
    public static final String DEFAULT_BASE_URL = "https://api.shop.example/";

    /**
     * Shared by every Retrofit this instance builds, so they share connection pool, interceptors
     * and cache.
     */
    private final OkHttpClient client;
    private final NetworkErrors.Handler errorHandler;
    /**
     * Keyed by the resolved base URL, only read and written inside the synchronized createService,
     * and entries are never removed.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private NetworkClient(Builder builder) {
        this.client = builder.client;
        this.errorHandler = builder.errorHandler;
    }

    public synchronized <T> T createService(String baseUrl, Class<T> service) {
        // Example: createService(null, Api.class) and createService("", Api.class) both resolve to
        // DEFAULT_BASE_URL and share one cached Retrofit.
        String url = baseUrl == null || baseUrl.isEmpty() ? DEFAULT_BASE_URL : baseUrl;
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            // Retrofit asks converter factories in the order added, so String and primitive bodies
            // are taken by the scalars converter before fastjson sees them.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(new Retrofit2ConverterFactory());
            if (errorHandler != null) {
                // Added before the RxJava2 factory so Retrofit asks it first; it then delegates to
                // the next factory for the real adapter.
                builder.addCallAdapterFactory(new ErrorReportingFactory(errorHandler));
            }
            // The RxJava2 factory always comes last, so it handles every return type the error
            // factory declines.
            retrofit = builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            retrofits.put(url, retrofit);
        }
        // Retrofit makes a new proxy on each call; only the Retrofit itself is cached.
        return retrofit.create(service);
    }

    /**
     * Hands each failed request to the error handler before the caller sees the error.
     */
    private static class ErrorReportingFactory extends CallAdapter.Factory {
        private final NetworkErrors.Handler handler;

        ErrorReportingFactory(NetworkErrors.Handler handler) {
            this.handler = handler;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
            // Returning null makes Retrofit try the next factory, so Flowable, Single and other
            // types get no error reporting.
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            // nextCallAdapter skips this factory and returns the next one able to handle the type,
            // here the RxJava2 adapter.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> delegate =
                    (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(final Call<Object> call) {
                    // doOnError runs the handler before the subscriber's onError and still passes
                    // the error on, so reporting never swallows it.
                    return ((Observable<?>) delegate.adapt(call)).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            handler.onError(e, retrofit, call);
                        }
                    });
                }
            };
        }
    }

    public static class Builder {
        private OkHttpClient client;
        private NetworkErrors.Handler errorHandler;

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder errorHandler(NetworkErrors.Handler handler) {
            this.errorHandler = handler;
            return this;
        }

        /**
         * With the cache off, the client keeps no answers on disk.
         */
        public Builder enableCache(boolean enable) {
            // Only rebuilds when the cache is turned off and one exists; enableCache(true) adds
            // nothing. Call it after client(...), since before that there is no client to change.
            if (!enable && client != null && client.cache() != null) {
                client = client.newBuilder().cache(null).build();
            }
            return this;
        }

        public NetworkClient build() {
            if (client == null) {
                // Default NetworkConfig has no context and logging off, so this client has no
                // cache and no logging but keeps the API host redirect.
                client = new NetworkConfig.Builder().build().getOkHttpClient();
            }
            return new NetworkClient(this);
        }
    }
}
