/*
 * Declares the view callback that receives a loaded video list.
 */
package app.shortvideo.view;

import com.android.chase.comment.bean.VideoInfo;

import app.mvp.base.BaseView;

import java.util.List;

public interface VideoView2 extends BaseView {
    void showVideoList(List<VideoInfo> list);
}
