/*
 * Bundles one HTTP result: the status code, the body text already read into a string, and the raw
 * okhttp response.
 */
package netlib.http.response;

import okhttp3.Response;

/**
 * 一次请求的结果：状态码、返回内容和原始的okhttp响应
 */
public class HttpResponse {

    public int code;
    public String body;
    public Response raw;

    public HttpResponse(int code, String body, Response raw) {
        this.code = code;
        this.body = body;
        this.raw = raw;
    }
}
