package com.cyrevel.hcpapplication.http.response;

/**
 * Response whose data is one value. The message is read from msg.
 */
public class BaseResponseNew<T> implements IBaseResponse {
    private int resultCode;
    private String msg;
    private T data;

    public T getData() {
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
