/*
 * Binds VideoInfo items into cards showing nickname, formatted view count, title, avatar and
 * cover, and mixes in LoadMoreModule for paged loading. Every card gets the same height, computed
 * once from the screen width. VIP users always get the plain cover. For others, the cover goes
 * through loadCoverWithFallback with a default cover only when the config's image setting has
 * is_blur equal to "1" and shouldBlurCover agrees.
 */
package com.android.chase.user.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.ScreenUtil;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.util.ImageLoader;
import app.util.NumberUtils;
import app.shortvideo.util.NicknameFormatter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.android.chase.comment.bean.ImageBlur;
import com.android.chase.comment.bean.VideoInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnchorVideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> implements LoadMoreModule {
    public final int itemHeight;

    public AnchorVideoAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_anchor_video, data);
        // Evaluated left to right in int: a 1080px screen at density 3 gives (1080 - 18) / 2 =
        // 531, then 531 * 260 / 180 = 767px.
        itemHeight = (ScreenUtil.getInstance().getScreenWidth() - ScreenUtil.getInstance().dpToPx(6.0F)) / 2 * 260 / 180;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, VideoInfo item) {
        if (item != null) {
            final ImageView icon = helper.getView(R.id.item_private);
            NicknameFormatter.getInstance().applyVipIcon(icon);
            // The title falls back to an empty string through decodeUrlOrDefault, while the
            // nickname has no fallback.
            helper.setText(R.id.item_user_name, NicknameFormatter.getInstance().decodeUrl(item.getNickname()))
                    .setText(R.id.item_look_num, NumberUtils.formatCount(item.getNum(), true))
                    .setText(R.id.item_signtrue, NicknameFormatter.getInstance().decodeUrlOrDefault(item.getTitle(), ""));
            final FrameLayout container = helper.getView(R.id.item_index_item);
            container.getLayoutParams().height = itemHeight;
            final ImageView videoCover = helper.getView(R.id.item_iv_icon);
            if (UserSession.getInstance().isVip()) {
                ImageLoader.getInstance().loadCover(videoCover, item.getCover_url());
            } else {
                // The image config can be null, which the check below treats like blur being off.
                ImageBlur imageBlur = AppConfigManager.getInstance().getConfig().getDefault_image_config();

                if (imageBlur != null && "1".equals(imageBlur.getIs_blur()) && shouldBlurCover()) {
                    ImageLoader.getInstance().loadCoverWithFallback(videoCover, item.getCover_url(), R.mipmap.ic_uavotx_default_rty_cover, true);
                } else {
                    ImageLoader.getInstance().loadCover(videoCover, item.getCover_url());
                }
            }
            final ImageView avatar = helper.getView(R.id.item_user_icon);
            ImageLoader.getInstance().loadImageDefault(avatar, item.getAvatar());
        }
    }

    /**
     * Returns true unless isYouxun holds, in which case only isOutsideCustomTime decides.
     */
    public final boolean shouldBlurCover() {
        if (AppConfigManager.getInstance().isYouxun()) {
            if (AppConfigManager.getInstance().isOutsideCustomTime()) return true;
            return false;
        }
        return true;
    }
}
