package com.evlanex.njhealthy.http.model;

/**
 * The server's reply envelope {code, msg, data}; code 200 means success, and data may then be null.
 */
public class HttpData<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
