/*
 * Response wrapper whose data is a paged list bean of T, with the result code and message read
 * through IBaseResponse.
 */
package com.cyrevel.hcpapplication.http.response;

public class BaseListPageResponseNew<T> implements IBaseResponse {
    private int resultCode;
    private String msg;
    private BaseListBeanNew<T> data;

    public BaseListBeanNew<T> getData() {
        return data;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
