/*
 * Logs one warning per failed request: the request's URL, or the Retrofit base URL when no call is
 * given, followed by "HTTP <code>" for an HttpException or the error's text otherwise, e.g. "<url>
 * failed: HTTP 404".
 */
package com.calravo.chuchupai.business.http.error;

import com.calravo.core.utils.log.LogUtils;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * Logs a failed request with the address it went to.
 */
public class HttpErrorHandler {

    public static void handle(Throwable e, Retrofit retrofit, Call call) {
        String url = call != null ? call.request().url().toString() : String.valueOf(retrofit.baseUrl());
        String reason = e instanceof HttpException ? "HTTP " + ((HttpException) e).code() : String.valueOf(e);
        LogUtils.warn("HttpError", url + " failed: " + reason);
    }
}
