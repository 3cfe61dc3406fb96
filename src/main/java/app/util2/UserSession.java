/*
 * Process-wide user state behind a lazily created singleton. uid, token, nickname and avatar are
 * write-through: each setter updates the field and PrefsManager, and each getter reloads from
 * PrefsManager when the cached value is empty. progress, remainNum and currentNum live only in
 * memory and start out null. updateFromUserInfo copies the non-empty fields of a UserInfo through
 * these setters.
 */
package app.util2;

import android.text.TextUtils;

import com.android.muggy.entity.UserInfo;

/**
 * 用户状态和配额信息的统一管理。
 * <p>
 * 通过 PrefsManager 持久化用户基础信息（uid/token/nickname/avatar），
 * 运行时 remainNum/currentNum/progress 等数据存内存。
 */
public final class UserSession {

    /**
     * volatile makes the double-checked locking below publish a fully built instance; the field is
     * public, so code can still read or replace it directly.
     */
    public static volatile UserSession instance;

    public String uid;
    public String token;
    public String nickname;
    public String avatar;
    public String progress;
    public String remainNum;
    public String currentNum;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    // ===== 身份 =====

    public String getUid() {
        // Both null and "" count as empty, so after clearSession every call re-reads preferences;
        // a missing key yields null.
        if (TextUtils.isEmpty(uid)) {
            uid = PrefsManager.getInstance().getStringOrDefault("uid", null);
        }
        return uid;
    }

    public void setUid(String value) {
        uid = value;
        // Memory and preferences are written together, so the next getter call sees the same value
        // even after a restart.
        PrefsManager.getInstance().putString2("uid", value);
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PrefsManager.getInstance().getStringOrDefault("token", null);
        }
        return token;
    }

    public void setToken(String value) {
        token = value;
        PrefsManager.getInstance().putString2("token", value);
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = PrefsManager.getInstance().getStringOrDefault("nickname", null);
        }
        return nickname;
    }

    public void setNickname(String value) {
        nickname = value;
        PrefsManager.getInstance().putString2("nickname", value);
    }

    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            avatar = PrefsManager.getInstance().getStringOrDefault("avatar", null);
        }
        return avatar;
    }

    public void setAvatar(String value) {
        avatar = value;
        PrefsManager.getInstance().putString2("avatar", value);
    }

    // ===== 配额 =====

    public String getRemainNum() { return remainNum; }
    /**
     * These quota setters touch only memory; their values are lost with the process.
     */
    public void setRemainNum(String value) { remainNum = value; }
    public String getCurrentNum() { return currentNum; }
    public void setCurrentNum(String value) { currentNum = value; }
    public void setProgress(String value) { progress = value; }

    /** 若 value 为空或 "0" 则返回已存储的 progress。 */
    public String pickProgress(String value) {
        // "0" and empty both fall back to the stored progress, e.g. "0" returns the stored value
        // while "42" returns "42"; the stored value may be null.
        if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
            return value;
        }
        return progress;
    }

    /** 是否配额已用完 */
    public boolean isRemainEmpty() {
        // True when the parsed remaining count is zero or negative.
        return AppInfo.getInstance().parseInt(getRemainNum()) <= 0;
    }

    public void setReserved(String value) {}

    // ===== 清理 =====

    public void clearSession() {
        // Clears with "" rather than null; progress and the quota fields are left unchanged.
        uid = "";
        token = "";
        nickname = "";
        avatar = "";
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putString2("uid", "");
        prefs.putString2("token", "");
        prefs.putString2("nickname", "");
        prefs.putString2("avatar", "");
    }

    // ===== 批量更新 =====

    /** 从 UserInfo 批量更新，空字段跳过。 */
    public void updateFromUserInfo(UserInfo ui) {
        // A null UserInfo changes nothing; empty fields are skipped, so this never clears a stored
        // value.
        if (ui != null) {
            if (!TextUtils.isEmpty(ui.getUserid())) setUid(ui.getUserid());
            if (!TextUtils.isEmpty(ui.getNickname())) setNickname(ui.getNickname());
            if (!TextUtils.isEmpty(ui.getAvatar())) setAvatar(ui.getAvatar());
            if (!TextUtils.isEmpty(ui.getToken())) setToken(ui.getToken());
            // 配额相关
            if (!TextUtils.isEmpty(ui.getHold_coin())) setHoldCoin(ui.getHold_coin());
            if (!TextUtils.isEmpty(ui.getConfig_num())) setConfigNum(ui.getConfig_num());
            if (!TextUtils.isEmpty(ui.getLook_num())) setLookNum(ui.getLook_num());
            // progress, remainNum and currentNum go to memory only, while the four identity fields
            // above also reach preferences.
            if (!TextUtils.isEmpty(ui.getProgress())) setProgress(ui.getProgress());
            if (!TextUtils.isEmpty(ui.getRemain_num())) setRemainNum(ui.getRemain_num());
            if (!TextUtils.isEmpty(ui.getCurrent_num())) setCurrentNum(ui.getCurrent_num());
        }
    }

    public void setHoldCoin(String value) { /* no-op */ }
    public void setConfigNum(String value) { /* no-op */ }
    public void setLookNum(String value) { /* no-op */ }
}
