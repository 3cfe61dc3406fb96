package app.movie.api;

import android.text.TextUtils;

import app.util2.AppInfo;
import app.util2.UserSession;

import i.i_2;

import java.util.HashMap;
import java.util.Map;

public class BasePresenter {

    public BaseView view;

    public i.r.b_2 subscriptions;

    public static boolean useCache;

    public static boolean saveCache;

    public static boolean forceRefresh;

    public boolean loading;

    public BasePresenter() {
        loading = false;
    }

    public void addSubscription(i_2 s) {
        if (subscriptions == null) {
            subscriptions = new i.r.b_2();
        }
        subscriptions.a(s);
    }

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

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

        params.put("package_name", AppInfo.getInstance().getPackageName3());
        return params;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
