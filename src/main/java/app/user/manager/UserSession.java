/*
 * Keeps the signed-in user's profile and token in a process-wide singleton. It refreshes them from
 * the guest-login endpoint and wipes them from memory and preferences on clear. fetchUserInfo
 * sends the stored user id when there is one, merges a successful reply into the fields through
 * updateFromUserInfo, and then reports to the callback on the main thread. Fields are plain public
 * strings, and VIP status is derived from isVip being equal to "1".
 */
package app.user.manager;

import android.text.TextUtils;

import app.net.api.ApiUrls;
import app.net.callback.RequestCallback;
import app.net.request.RequestParams;
import app.net.request.UrlRequest;
import app.util.PrefsStore;

import com.android.chase.user.bean.UserInfo;
import com.common.http.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;

import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class UserSession {
    public volatile static UserSession instance;

    /**
     * Uses the same single-lock lazy creation; the volatile field makes the published instance
     * visible across threads.
     */
    public static UserSession getInstance() {
        synchronized (UserSession.class) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String userId;
    public String nickname;
    public String avatar;
    /**
     * The counters and the VIP flag start as "0", while clear sets them to the empty string; both
     * values read as non-VIP.
     */
    public String isVip = "0";
    public String lookNum = "0";
    public String configNum = "0";

    public String progress;
    public String userToken;

    public String getAvatar() {
        return avatar;
    }

    public String getConfigNum() {
        return configNum;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getLookNum() {
        return lookNum;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * A server value that is empty or "0" is replaced by the locally held progress, which may be
     * null. Example: "0" returns progress, and "12" returns "12".
     */
    public String pickProgress(String serverNum) {
        if (TextUtils.isEmpty(serverNum) || "0".equals(serverNum)) {
            return progress;
        }
        return serverNum;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Any value other than exactly "1", including null, empty or "0", means not VIP.
     */
    public boolean isVip() {
        String isVip = getIsVip();
        if ("1".equals(isVip)) {
            return true;
        }
        return false;
    }


    public void fetchUserInfo(final RequestCallback callback) {
        // getInstance() is this same singleton, so this reads the current user id. Without one,
        // the request goes out with no userid parameter.
        String userId = getInstance().getUserId();
        Map<String, String> params = RequestParams.getUserParams();
        String url = ApiUrls.getInstance().getGuestLoginUrl();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        Type type = new TypeToken<ResultInfo<UserInfo>>() {
        }.getType();
        Map<String, String> headerMap = RequestParams.getEmptyParams();
        UrlRequest.create().requestUrl(url, type, params, headerMap)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {

                    @Override
                    public void onNext(ResultInfo<UserInfo> result) {

                        // With a null callback the reply is dropped, so updateFromUserInfo does
                        // not run either.
                        if (callback != null) {
                            if (result != null) {
                                if (1 == result.getCode()) {
                                    if (result.getData() != null) {
                                        // Fields are merged before onSuccess, so the callback
                                        // already sees the updated session.
                                        updateFromUserInfo(result.getData());
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFailure(-1, "请求失败,请重试");
                                    }
                                } else {
                                    callback.onFailure(result.getCode(), result.getMsg());
                                }

                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络连接状态");

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(-1, "登录失败：请求失败,请检查网络连接状态");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Memory fields and the matching preference keys are set to empty strings; progress is left as
     * it was.
     */
    public void clear() {
        userId = "";
        nickname = "";
        avatar = "";
        userToken = "";
        isVip = "";
        lookNum = "";
        configNum = "";
        PrefsStore.getInstance().putString("userid", "");
        PrefsStore.getInstance().putString("nickname", "");
        PrefsStore.getInstance().putString("avatar", "");
        PrefsStore.getInstance().putString("token", "");
        PrefsStore.getInstance().putString("is_vip", "");
        PrefsStore.getInstance().putString("look_num", "");
        PrefsStore.getInstance().putString("config_num", "");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }


    /**
     * Merges only non-empty values, so a reply with an empty field keeps the current value; a
     * reply can never erase a field.
     */
    public void updateFromUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getUserid())) {
            this.setUserId(userInfo.getUserid());
        }
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            this.setNickname(userInfo.getNickname());
        }
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            this.setAvatar(userInfo.getAvatar());
        }
        if (!TextUtils.isEmpty(userInfo.getLook_num())) {
            this.setLookNum(userInfo.getLook_num());
        }
        if (!TextUtils.isEmpty(userInfo.getProgress())) {
            this.setProgress(userInfo.getProgress());
        }
        if (!TextUtils.isEmpty(userInfo.getConfig_num())) {
            this.setConfigNum(userInfo.getConfig_num());
        }
        if (!TextUtils.isEmpty(userInfo.getIs_vip())) {
            this.setIsVip(userInfo.getIs_vip());
        }
        if (!TextUtils.isEmpty(userInfo.getUsertoken())) {
            this.setUserToken(userInfo.getUsertoken());
        }

    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
