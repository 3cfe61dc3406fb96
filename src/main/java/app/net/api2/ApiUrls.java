/*
 * Singleton that builds each endpoint address by appending a fixed path to a base URL, which is
 * read from a system property with a built-in default.
 */
package app.net.api2;

public final class ApiUrls {
    /**
     * Created lazily with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    public static volatile ApiUrls instance = null;

    public String userPrefix = "user/";
    public String trialPrefix = "trial/";

    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        // Read on every call, so changing the property later affects all URLs built afterwards.
        return System.getProperty("muggy.api.base", "http://api.example/api/");
    }

    public String getGuestLoginUrl() {
        return getBaseUrl() + userPrefix + "guest_login";
    }

    public String getConfigUrl() {
        return getBaseUrl() + userPrefix + "get_config";
    }

    public String getUserInfoUrl() {
        return getBaseUrl() + userPrefix + "get_user_info";
    }

    public String getAddLiveRecordUrl() {
        return getBaseUrl() + trialPrefix + "addUserLiveRecord";
    }

    public String getAddVipRecordUrl() {
        return getBaseUrl() + trialPrefix + "addVipNumRecord";
    }

    public String getDetailUrl() {
        return getBaseUrl() + trialPrefix + "getDetail";
    }

    public String getVideoGuideUrl() {
        return getBaseUrl() + "user/video_guide";
    }

    public String getLiveListUrl() {
        return getBaseUrl() + trialPrefix + "getLiveList";
    }

    public String getUnlockFullLiveUrl() {
        return getBaseUrl() + trialPrefix + "unlockFullLive";
    }

    // ###########  log  #####################
    public String getLogsUrl() {
        // Replaces every occurrence of api/, so a base ending in /api/ becomes the same host
        // followed by uplogs.json. BaseApiTask compares request URLs against this exact string to
        // recognise log uploads.
        return getBaseUrl().replace("api/", "uplogs.json");
    }

    public String getUvUrl() {
        return getBaseUrl().replace("api/", "uv.json");
    }
}
