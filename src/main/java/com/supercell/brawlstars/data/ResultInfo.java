/*
 * Holds a parsed API reply with an int code, a message and a generic data payload; here the text
 * field is named message rather than msg.
 */
package com.supercell.brawlstars.data;

/**
 * 接口返回：{code, message, data}，code 为 1 表示成功
 */
public class ResultInfo<T> {

    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
