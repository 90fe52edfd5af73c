package com.priletor.core.network.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of an {@link com.priletor.core.network.okhttp.client.HttpClient} request: the body is
 * parsed off the main thread, the result is delivered on it.
 */
public abstract class Callback<T> {

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
