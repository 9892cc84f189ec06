/*
 * Response of a file upload carrying the stored file path; its message comes from a field named
 * message, not msg.
 */
package com.cyrevel.hcpapplication.http.response;

public class FileUploadResponse implements IBaseResponse {
    private int resultCode;
    private String message;
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
