/*
 * Builds every server endpoint URL from one base URL, which is read from the chase.api.base system
 * property or falls back to a built-in default. Most endpoints append a path under the base. The
 * upload and UV endpoints instead swap the api/ segment for a JSON file name. A lazily created
 * shared instance serves all callers.
 */
package app.net.api;

public class ApiUrls {
    public static ApiUrls instance = null;


    /**
     * Creates the shared instance on the first call while holding the class lock, so concurrent
     * first calls still produce one instance.
     */
    public static ApiUrls getInstance() {
        synchronized (ApiUrls.class){
            synchronized (ApiUrls.class){
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        return instance;
    }

    public final String getBaseUrl(){
        // The property is read on every call, so a change affects every URL built afterwards.
        return System.getProperty("chase.api.base", "https://server.example/api/");
    }

    public String getVideoGuideUrl(){
        return getBaseUrl()+"user/video_guide";
    }

    //视频点赞
    public String getVideoUpUrl(){
        return getBaseUrl()+"user/video_up";
    }

    //视频列表
    public String getVideoListUrl(){
        return getBaseUrl()+"user/video_list";
    }

    //视频点播
    public String getVideoOneUrl(){
        return getBaseUrl()+"user/video_one";
    }



    public String getVideoAdvUrl(){
        return getBaseUrl()+"user/video_adv_new";
    }

    public String getZbUploadUrl(){
        return getBaseUrl().replace("api/", "zbupload.json");
    }

    public String getUserInfoUrl(){
        return getBaseUrl()+"user/get_user_info";
    }


    //UV
    public String getUvUrl() {
        return getBaseUrl().replace("api/", "uv.json");
    }

    //配置
    public String getConfigUrl() {
        return getBaseUrl() + "user/get_config";
    }

    public String getAddUserLiveRecordUrl(){
        return getBaseUrl()+"trial/addUserLiveRecord";
    }

    //美图
    public String getBeautyPhotoUrl(){
        return getBaseUrl() + "user/beauty_photo";
    }

    //下载美图
    public String getBeautyPhotoDownloadUrl(){
        return getBaseUrl()+"user/beauty_photo_download";
    }

    //开启私人电影院
    public String getPrivateCinemaUrl(){
        return getBaseUrl()+"user/private_cinema";
    }

    //解锁完整直播
    public String getUnlockFullLiveUrl(){
        return getBaseUrl()+"trial/unlockFullLive";
    }

    //获取详情
    public String getTrialDetailUrl(){
        return getBaseUrl()+"trial/getDetail";
    }

    //游客登录
    public String getGuestLoginUrl(){
        return getBaseUrl()+"user/guest_login";
    }

    //盲女友
    public String getBlindGirlfriendBoxUrl(){
        return getBaseUrl()+"user/blind_girlfriend_box";
    }

    //盲女友首页
    public String getBlindGirlfriendBoxHomeUrl(){
        return getBaseUrl()+"user/blind_girlfriend_box_home";
    }


    public String getAnchorAlbumListUrl(){
        return getBaseUrl() + "user/anchor_album_list";
    }
    //主播详情
    public String getAnchorOneUrl(){
        return getBaseUrl() + "user/anchor_one";
    }
    //主播视频列表
    public String getAnchorVideoListUrl(){
        return getBaseUrl() + "user/anchor_video_list";
    }
}
