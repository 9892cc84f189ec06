package com.cyrevel.hcpapplication.http.request;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed common parameters (PopParamsUtils) to the query of every request when
 * popParams is set, and logs each request when showLog is set.
 */
public class RequestInterceptor implements Interceptor {
    private final boolean showLog;
    private final boolean popParams;

    public RequestInterceptor(boolean showLog, boolean popParams) {
        this.showLog = showLog;
        this.popParams = popParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (popParams) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : PopParamsUtils.addPopParams().entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(urlBuilder.build()).build();
        }
        if (showLog) {
            Log.i("RequestInterceptor", request.method() + " " + request.url().encodedPath());
        }
        return chain.proceed(request);
    }
}
