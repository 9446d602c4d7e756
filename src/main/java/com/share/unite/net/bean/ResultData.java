/*
 * Generic envelope for one backend answer, holding a status code, a message and a typed payload
 * that callers read only after checking code.
 */
package com.share.unite.net.bean;

/**
 * 返回数据基类: {"code":1,"message":"","data":...}; code 1 is success.
 */
public class ResultData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        // May be null when the answer carried no data.
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * data is printed through its own toString, or as "null" when it is absent.
     */
    @Override
    public String toString() {
        return "ResultData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
