/*
 * Task whose URL is given per call rather than fixed by a subclass.
 */
package app.net.api2;

import com.supercell.brawlstars.data.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

public final class UrlApiTask<T> extends BaseApiTask<T> {

    /**
     * Set by executeWithUrl and read later by request on the io thread; create returns a new
     * instance for each call, so concurrent requests do not share this field.
     */
    public String url;

    public static UrlApiTask create() {
        return new UrlApiTask();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public rx.Observable<ResultInfo<T>> executeWithUrl(String url, Type type, Map<String, String> params, Map<String, String> heads, boolean useCache, boolean saveCache, boolean forceRefresh) {
        this.url = url;
        return super.observe(type, params, heads, useCache, saveCache, forceRefresh);
    }

    public rx.Observable<ResultInfo<T>> fetch(String url, Type type, Map params, boolean useCache, boolean saveCache, boolean forceRefresh) {
        return executeWithUrl(url, type, params, null, useCache, saveCache, forceRefresh);
    }

}
