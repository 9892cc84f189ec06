/*
 * Holds one process-wide RetrofitService, built lazily from RetrofitConfig.BaseUrl with default
 * client settings. setNormalRetrofitNull drops it, so the next getNormalRetrofit call builds a new
 * client. The variant without common parameters is built again on every call and never cached.
 */
package com.cyrevel.hcpapplication.http;

public class RetrofitRequest {

    private RetrofitService normalRetrofit;
    private static RetrofitRequest retrofitRequest;

    private RetrofitRequest() {
    }

    public static RetrofitRequest getInstance() {
        if (retrofitRequest == null) {
            retrofitRequest = new RetrofitRequest();
        }
        return retrofitRequest;
    }

    public RetrofitService getNormalRetrofit() {
        if (normalRetrofit == null) {
            normalRetrofit = RetrofitHttpClient.build(RetrofitConfig.BaseUrl).getRetrofit().create(RetrofitService.class);
        }
        return normalRetrofit;
    }

    //不添加公共参数
    public RetrofitService getNormalRetrofitNoPopParams() {
        return RetrofitHttpClient.build(RetrofitConfig.BaseUrl, true, false).getRetrofit().create(RetrofitService.class);
    }

    public void setNormalRetrofitNull() {
        normalRetrofit = null;
    }

}
