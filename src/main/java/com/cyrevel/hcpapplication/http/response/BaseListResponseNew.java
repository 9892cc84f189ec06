/*
 * Response wrapper whose data is a plain list of T, with the result code and message read through
 * IBaseResponse.
 */
package com.cyrevel.hcpapplication.http.response;

import java.util.ArrayList;

public class BaseListResponseNew<T> implements IBaseResponse {
    private int resultCode;
    private String msg;
    private ArrayList<T> data;

    public ArrayList<T> getData() {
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
