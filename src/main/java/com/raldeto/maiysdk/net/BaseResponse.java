package com.raldeto.maiysdk.net;

/**
 * The server's answer: {code, msg, data}; 200 is success.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
