/*
 * Request whose URL is set for each call. requestUrl stores the URL in the public field and then
 * starts observe. getUrl runs later inside execute on the IO thread, so it reads whatever the
 * field holds at that moment.
 */
package app.net.request;

import com.common.http.domain.ResultInfo;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 指定Url请求类
 * <p>
 */
public class UrlRequest<T> extends BaseRequest<T> {

    public String url;

    /**
     * Returns a raw type, so callers get unchecked generics.
     */
    public static UrlRequest create() {
        return new UrlRequest();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public Observable<ResultInfo<T>> request(String url, Type type, Map<String, String> params) {
        // Same as requestUrl with no extra parameters.
        return requestUrl(url, type, params, null);
    }

    /**
     * 请求接口
     *
     * @param url         接口地址
     * @param type        返回结果类型
     * @param params      请求参数
     * @param extraParams 附加参数
     * @return 可观察对象
     */
    public Observable<ResultInfo<T>> requestUrl(String url, Type type, Map<String, String> params, Map<String, String> extraParams) {
        this.url = url;
        return super.observe(type, params, extraParams);
    }
}
