/*
 * Binds a mixed feed of VideoInfo rows into a RecyclerView, where each row's item type picks both
 * its layout and its binder: video cards, KsFeedAd stream ads, or express ads set up from the
 * app-wide ad config. convert dispatches on the type. bindVideoItem sizes each card to a height
 * fixed once in the constructor, then picks the cover load from the VIP status and the remote blur
 * setting. When the adapter is attached to a GridLayoutManager, video rows take one span and every
 * other type takes two, so in a two-span grid ads and unknown rows fill a whole row.
 */
package com.android.chase.shortvideo.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.shortvideo.util.NicknameFormatter;
import app.util.ImageLoader;
import app.util.NumberUtils;
import app.main.core.image.effect.RoundOutlineProvider;
import app.ad.AdConfigManager;
import app.ad.ScreenUtil;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.android.chase.comment.bean.BaseInfo;
import com.android.chase.comment.bean.ImageBlur;
import com.android.chase.comment.bean.VideoInfo;
import com.android.com.platform.data.PostConfig;
import com.android.com.platform.view.ExpressAdView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kwad.sdk.api.KsFeedAd;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<VideoInfo, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Cover height in pixels, computed once at construction: half of the screen width minus 40dp,
     * scaled by 208/167, with integer division at each step.
     */
    public final int itemCoverHeight;

    public VideoListAdapter(@Nullable List<VideoInfo> data) {
        super(data);
        // addItemType(type, layoutResId)
        addItemType(BaseInfo.ITEM_TYPE_UNKNOWN, R.layout.item_unknown);
        addItemType(BaseInfo.ITEM_TYPE_DEFAULT, R.layout.item_video_list);
        addItemType(BaseInfo.ITEM_TYPE_STREAM, R.layout.item_ad_stream);
        addItemType(BaseInfo.ITEM_TYPE_TOPON, R.layout.item_ad_topon);

        // Example: a 1080px screen where 40dp is 120px gives (1080 - 120) / 2 = 480, then 480 *
        // 208 = 99840, then 99840 / 167 = 597 after truncation. Multiplying by 208 before dividing
        // by 167 keeps the fraction from being truncated away early.
        itemCoverHeight = (ScreenUtil.getInstance().getScreenWidth() - ScreenUtil.getInstance().dpToPx(40f)) / 2 * 208 / 167;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, VideoInfo item) {
        // A null item returns at once, so the holder keeps whatever it showed from its previous
        // bind.
        if (item == null) {
            return;
        }
        int type = item.getItemType();
        switch (type) {
            case BaseInfo.ITEM_TYPE_DEFAULT:
                bindVideoItem(holder, item);
                break;
            case BaseInfo.ITEM_TYPE_STREAM:
                bindStreamAd(holder, item);
                break;
            case BaseInfo.ITEM_TYPE_TOPON:
                bindExpressAd(holder, item);
                break;
            // ITEM_TYPE_UNKNOWN rows land here and are left unbound.
            default:

                break;
        }

    }

    /**
     * Fills the stream-ad container with the item's KsFeedAd view, first clearing whatever a
     * recycled holder showed before. With no ad, the container stays empty.
     */
    public final void bindStreamAd(BaseViewHolder holder, VideoInfo item) {
        FrameLayout itemAd = holder.getView(R.id.item_stream);
        KsFeedAd feedAd = item.getKsFeedAd();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemAd.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(5f)));
        }

        // Width is the screen width in dp minus 16dp on each side. For a 360dp screen the
        // container is 328dp, which is converted to pixels below.
        float margin = 16f * 2;
        float itemWidth = ScreenUtil.getInstance().getScreenWidthDp() - margin;

        itemAd.getLayoutParams().width = ScreenUtil.getInstance().dpToPx(itemWidth);
        itemAd.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemAd.removeAllViews();
        if (feedAd != null) {
            View adView = feedAd.getFeedView(itemAd.getContext());
            // Android allows a view only one parent, and addView throws if the ad view is still
            // attached elsewhere, such as to an earlier holder's container, so it is detached
            // first.
            ScreenUtil.getInstance().removeFromParent(adView);
            itemAd.addView(adView);
        }
    }

    /**
     * Configures and loads an express ad from the app-wide item ad config, not from the item. With
     * no config or an empty ad code it returns before touching the view, so no load starts.
     */
    public final void bindExpressAd(BaseViewHolder holder, VideoInfo item) {
        if (item == null) {
            return;
        }
        ExpressAdView expressAd = holder.getView(R.id.express_ad);
        PostConfig adItemConfig = AdConfigManager.getInstance().getItemAdConfig();
        if (adItemConfig == null || TextUtils.isEmpty(adItemConfig.getAd_code())) {
            return;
        }

        expressAd.setAdWidth(ScreenUtil.getInstance().getScreenWidthDp());
        expressAd.setAdType(adItemConfig.getAd_type());
        expressAd.setAdSource(adItemConfig.getAd_source());
        expressAd.setAdPost(adItemConfig.getAd_code());
        // This runs on every bind, so a recycled express row that scrolls back into view calls
        // loadAd again.
        expressAd.loadAd();
    }

    /**
     * Fills a video card: the nickname and title are URL-decoded, with a fixed placeholder text
     * passed as the title's default. The count string is parsed to a number and then formatted
     * again for display.
     */
    public final void bindVideoItem(BaseViewHolder holder, VideoInfo item) {
        ImageView videoState = holder.getView(R.id.item_status);
        NicknameFormatter.getInstance().applyVipIcon(videoState);
        holder.setText(R.id.item_title, NicknameFormatter.getInstance().decodeUrl(item.getNickname()))
                .setText(R.id.item_num, NumberUtils.formatNumber(NumberUtils.parseNumber(item.getNum()), true))
                .setText(R.id.item_desp, NicknameFormatter.getInstance().decodeUrlOrDefault(item.getTitle(), "暂无描述"));
        FrameLayout itemRoot = holder.getView(R.id.item_root_content);
        // Forces every card to the shared itemCoverHeight instead of the height from its layout.
        itemRoot.getLayoutParams().height = itemCoverHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemRoot.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(4f)));
        }
        ImageView image = holder.getView(R.id.item_cover);
        // VIP users always get the plain cover load. Non-VIP users get the fallback load with the
        // default cover only when the remote image config has is_blur equal to "1" and
        // isBlurEnabled is true; otherwise they also get the plain load.
        if (UserSession.getInstance().isVip()) {
            ImageLoader.getInstance().loadCover(image, item.getCover_url());
        } else {
            ImageBlur blurBean = AppConfigManager.getInstance().getConfig().getDefault_image_config();
            if (blurBean != null && "1".equals(blurBean.getIs_blur()) && isBlurEnabled()) {
                ImageLoader.getInstance().loadCoverWithFallback(image, item.getCover_url(), R.mipmap.ic_uavotx_default_rty_cover, true);
            } else {
                ImageLoader.getInstance().loadCover(image, item.getCover_url());
            }
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the custom span lookup; other layout managers keep their
        // own behaviour.
        if (manager != null && manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The type comes from the same getItemViewType the adapter uses to choose
                    // layouts. Any type other than ITEM_TYPE_DEFAULT takes two spans.
                    int type = getItemViewType(position);
                    switch (type) {
                        case BaseInfo.ITEM_TYPE_DEFAULT:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });
        }
    }

    /**
     * Returns a constant true, so the blur branch depends only on VIP status and the remote
     * is_blur flag.
     */
    public final boolean isBlurEnabled() {
        return true;
    }

}
