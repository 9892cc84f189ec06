/*
 * Builds a Retrofit instance on an OkHttp client that carries a RequestInterceptor and fixed
 * connect and read timeouts. The three static build overloads fill in defaults: Gson conversion on
 * and popParams true unless given. Each build call creates a new OkHttp client and Retrofit
 * instance, so callers keep the result and reach it through getRetrofit.
 */
package com.cyrevel.hcpapplication.http;

import com.cyrevel.hcpapplication.http.request.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHttpClient {

    private Retrofit retrofit;
    private RequestInterceptor requestInterceptor;

    private RetrofitHttpClient(String baseUrl, boolean useGson) {
        this(baseUrl, useGson, true);
    }

    private RetrofitHttpClient(String baseUrl) {
        this(baseUrl, true);
    }

    private RetrofitHttpClient(String baseUrl, boolean useGson, boolean popParams) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The first interceptor argument is always true; only popParams varies per client.
        requestInterceptor = new RequestInterceptor(true, popParams);
        builder.addInterceptor(requestInterceptor);

        // 60 * 1000 ms = 60 seconds. The write timeout keeps OkHttp's default.
        int timeOut = 60*1000;
        builder.connectTimeout(timeOut, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeOut, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client);
        // Without a converter, Retrofit can only produce built-in types such as ResponseBody, so
        // typed service methods need useGson true.
        if (useGson) {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        }
        retrofit = retrofitBuilder.build();
    }

    public static RetrofitHttpClient build(String baseUrl, boolean useGson, boolean popParams) {
        return new RetrofitHttpClient(baseUrl, useGson, popParams);
    }

    public static RetrofitHttpClient build(String baseUrl) {
        return new RetrofitHttpClient(baseUrl);
    }

    public static RetrofitHttpClient build(String baseUrl, boolean useGson) {
        return new RetrofitHttpClient(baseUrl, useGson);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
