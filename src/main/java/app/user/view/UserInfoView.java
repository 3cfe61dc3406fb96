/*
 * View contract for showing an anchor's details and a list of its videos.
 */
package app.user.view;

import app.mvp.base.BaseView;

import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.user.bean.Anchor;

import java.util.List;

public interface UserInfoView extends BaseView {
    void showUserInfo(Anchor data);

    void showUserMedias(List<VideoInfo> medias);
}
