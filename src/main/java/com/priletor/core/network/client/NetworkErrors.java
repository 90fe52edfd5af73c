package com.priletor.core.network.client;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Failure reporting for the requests a {@link NetworkClient} makes.
 */
public final class NetworkErrors {

    private NetworkErrors() {
    }

    public interface Handler {
        void onError(Throwable e, Retrofit retrofit, Call call);
    }
}
