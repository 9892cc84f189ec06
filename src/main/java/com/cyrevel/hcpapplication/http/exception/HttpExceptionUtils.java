/*
 * Maps any Throwable from a network call to a ResponseThrowable that keeps the cause, a numeric
 * code and a fixed message to show. The checks run from most to least specific. That order matters
 * because ConnectException, UnknownHostException and SocketTimeoutException are all IOExceptions,
 * so moving the IOException test up would hide them.
 */
package com.cyrevel.hcpapplication.http.exception;

import com.cyrevel.hcpapplication.http.HttpResultCode;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns what a failed call throws into a code and a message to show.
 */
public class HttpExceptionUtils {

    public static ResponseThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {
            // HTTP status errors keep the server's status as the code, for example 404. All other
            // cases use codes from HttpResultCode.
            return new ResponseThrowable(e, ((HttpException) e).code(), "网络错误");
        } else if (e instanceof JsonParseException) {
            return new ResponseThrowable(e, HttpResultCode.HTTP_RESULT_ERROR, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable(e, HttpResultCode.HTTP_RESULT_ERROR, "连接失败");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, HttpResultCode.HTTP_RESULT_ERROR, "连接超时");
        } else if (e instanceof IOException) {
            return new ResponseThrowable(e, HttpResultCode.HTTP_RESULT_ERROR, "网络错误");
        }
        return new ResponseThrowable(e, HttpResultCode.HTTP_RESULT_UN_KNOW, "未知错误");
    }

    /**
     * getMessage() is not overridden and returns the cause's text, so read the message field for
     * the text to show.
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code, String message) {
            super(throwable);
            this.code = code;
            this.message = message;
        }
    }
}
