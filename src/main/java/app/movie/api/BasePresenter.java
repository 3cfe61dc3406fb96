/*
 * Base presenter that holds one attached view, collects RxJava subscriptions so they can be
 * cancelled together, and tracks a loading flag. It also builds the device and session parameters
 * for requests; subclasses take that map, add their own keys, and register each resulting
 * subscription through addSubscription.
 */
package app.movie.api;

import android.text.TextUtils;

import app.util2.AppInfo;
import app.util2.UserSession;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;

public class BasePresenter {

    public BaseView view;

    public CompositeSubscription subscriptions;

    /**
     * Static, so the three cache flags are shared by every presenter and apply to every request
     * started afterwards.
     */
    public static boolean useCache;

    public static boolean saveCache;

    public static boolean forceRefresh;

    public boolean loading;

    public BasePresenter() {
        loading = false;
    }

    /**
     * Created on first use; once clearSubscriptions has run, the same composite unsubscribes
     * anything added later immediately.
     */
    public void addSubscription(Subscription s) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Returns a fresh map on each call, so callers may add keys freely; the device id is sent
     * under two keys.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("equipment", AppInfo.getInstance().getDeviceId());
        params.put("imeil", AppInfo.getInstance().getDeviceId());
        if (!TextUtils.isEmpty(UserSession.getInstance().getUid())) {
            params.put("userid", UserSession.getInstance().getUid());
        }
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            params.put("token", UserSession.getInstance().getToken());
        }

        params.put("package_name", AppInfo.getInstance().getPackageName());
        return params;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
