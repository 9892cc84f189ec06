/*
 * Response holding an upload access token and the domain prefix that QiNiuManger joins directly
 * with the storage key to form a file URL.
 */
package com.cyrevel.hcpapplication.http.response;

public class BaseQiNiuResponse implements IBaseResponse {
    private int resultCode;
    private String msg;
    private String accessToken;
    private String domainUrl;

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDomainUrl() {
        return domainUrl;
    }
}
