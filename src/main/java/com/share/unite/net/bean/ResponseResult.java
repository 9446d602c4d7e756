package com.share.unite.net.bean;

/**
 * A failed request: the HTTP or local error code and its text.
 */
public class ResponseResult {

    /**
     * Zero when never set; it holds HTTP statuses and local codes alike.
     */
    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }
}
