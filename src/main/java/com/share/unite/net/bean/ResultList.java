/*
 * Holds one response: a status code, a list of T and a message, with plain accessors and a
 * toString that prints all three fields.
 */
package com.share.unite.net.bean;

import java.util.List;

import net.ellazo.ApiUrls;

/**
 * 返回数据基类(单组数据)
 *
 */
public class ResultList<T> {

    private int code;
    /**
     * Stays null unless setList is called, so getList can return null even when isSuccessful is
     * true.
     */
    private List<T> list;
    private String message;

    public int getCode() {
        return code;
    }

    public List<T> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Success means code CODE_OK (1) exactly. Any other value, including the default 0, counts as failure.
     */
    public boolean isSuccessful() {
        return ApiUrls.CODE_OK == code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResultList{" +
                "list=" + list +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
