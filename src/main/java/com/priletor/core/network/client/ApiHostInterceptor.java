package com.priletor.core.network.client;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the host named by the system property {@value #HOST_PROPERTY} (for
 * example http://127.0.0.1:8088), keeping path and query. Unset, requests go where they were
 * addressed.
 */
public class ApiHostInterceptor implements Interceptor {

    public static final String HOST_PROPERTY = "chuchupai.api.host";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl host = configuredHost();
        if (host == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    static HttpUrl configuredHost() {
        String value = System.getProperty(HOST_PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }
}
