/*
 * Binds VideoInfo items into square thumbnail cells. Each cell is sized so four fit across the
 * screen width minus 68dp, gets a 4dp rounded outline on Lollipop and later, and shows a fixed
 * status icon over the item's cover. The size is computed once in the constructor and reused on
 * every bind.
 */
package com.android.chase.user.adapter;

import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.ScreenUtil;
import app.util.ImageLoader;
import app.main.core.image.effect.RoundOutlineProvider;

import com.android.chase.comment.bean.VideoInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnchorMiniAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    public final int itemSize;

    public AnchorMiniAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_anchor_mini_video, data);
        // Integer division truncates; e.g. a 1080px screen at density 3 gives (1080 - 204) / 4 =
        // 219px per side.
        itemSize = (ScreenUtil.getInstance().getScreenWidth()
                - ScreenUtil.getInstance().dpToPx(68.0F)) / 4;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, VideoInfo item) {
        // A null item leaves the recycled views showing whatever was bound before.
        if (item != null) {
            final ImageView icon = helper.getView(R.id.item_private);
            icon.setImageResource(R.mipmap.ic_agsu_video_rchh_status);
            final FrameLayout container = helper.getView(R.id.item_index_item);
            container.getLayoutParams().width = itemSize;
            container.getLayoutParams().height = itemSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                container.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(4.0F)));
            }
            final ImageView videoCover = helper.getView(R.id.item_iv_icon);
            ImageLoader.getInstance().loadCover(videoCover, item.getCover_url());
        }
    }
}
