/*
 * Holds a parsed API reply with an int code, a message and a generic data payload; setResponse
 * accepts the raw okhttp response but stores nothing.
 */
package com.common.http.domain;

import okhttp3.Response;

/**
 * 接口返回：{code, msg, data}，code 为 1 表示成功
 */
public class ResultInfo<T> {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    public T getData() {
        return data;
    }

    public void setResponse(Response response) {
    }
}
