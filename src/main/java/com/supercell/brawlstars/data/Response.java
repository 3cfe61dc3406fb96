/*
 * Bundles one HTTP result: the status code, the body text and the raw okhttp response, all public
 * and set once in the constructor.
 */
package com.supercell.brawlstars.data;

/**
 * 一次请求的结果：状态码、返回内容和原始的okhttp响应
 */
public class Response {

    public int code;
    public String body;
    public okhttp3.Response response;

    public Response(int code, String body, okhttp3.Response response) {
        this.code = code;
        this.body = body;
        this.response = response;
    }
}
