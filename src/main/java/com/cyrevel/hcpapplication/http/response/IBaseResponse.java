/*
 * Shared contract giving callers a result code and message from any response.
 */
package com.cyrevel.hcpapplication.http.response;

public interface IBaseResponse {
    int getResultCode();

    String getMessage();
}
