/*
 * Numeric codes that BaseCallback compares with the HTTP status and with the result code carried
 * in response bodies.
 */
package com.cyrevel.hcpapplication.http;

public interface HttpResultCode {

    int HTTP_RESULT_SUCCESS = 200;
    int HTTP_RESULT_NO_PERMISSION = 60001;
    int HTTP_RESULT_TOKEN_2 = 40003;
    int HTTP_RESULT_TOKEN_LOSE_EFFICACY = 40002;
    int HTTP_RESULT_ERROR_PW = 20012;
    int HTTP_RESULT_NO_RESULT = 50001;
    int HTTP_RESULT_UN_KNOW = -1000;
    int HTTP_RESULT_ERROR = 0;
}
