/*
 * Binds Video items to two-column grid cells: a bold title, two formatted counts, a cover with a
 * fixed computed height and a 6dp rounded outline, and a lock icon driven by the user session. The
 * cover height is computed once, in the constructor.
 */
package com.android.muggy.movie.adapter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util2.AppInfo;
import app.util2.ImageLoader;
import app.ad.ScreenUtil;
import app.util2.UserSession;
import app.main.core.image.effect.RoundOutlineProvider;

import com.android.muggy.movie.entity.Video;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    public final int itemImageHeight;
    public VideoAdapter(@Nullable List<Video> data) {
        super(R.layout.liao_item_video_item, data);
        // 两列封面，按16:9计算高度
        int imageWidth = (ScreenUtil.getInstance().getScreenWidth() - ScreenUtil.getInstance().dpToPx(40)) / 2;
        itemImageHeight = (int)(imageWidth  / 16.0F * 9.0F);
    }

    @Override
    public void convert(BaseViewHolder helper, Video item) {
        helper.itemView.setTag(item);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.getPaint().setFakeBoldText(true);
        tvName.setText(item.getTitle());
        // Both counts come from strings (look_number and up_number) and go through
        // formatCountFromString with true.
        helper.setText(R.id.tv_look_num, AppInfo.getInstance().formatCountFromString(item.getLook_number(), true))
                .setText(R.id.tv_price_num, AppInfo.getInstance().formatCountFromString(item.getUp_number(), true));
        ImageView ic_cover = helper.getView(R.id.ic_cover);
        // Setting the height directly keeps every cover the same height whatever the loaded
        // image's size is.
        ic_cover.getLayoutParams().height = itemImageHeight;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View coverView = helper.getView(R.id.cover);
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(6)));
        }
        //如果vip到期就显示锁
        ImageView ic_vipStatus = helper.getView(R.id.vip_status);
        // Resource id 0 clears the image, so no lock shows when isRemainEmpty() is true. The
        // session is read at bind time, so rows already on screen keep their old icon until they
        // are bound again.
        ic_vipStatus.setImageResource(UserSession.getInstance().isRemainEmpty() ? 0 : R.mipmap.liao_ejr_ic_ladu_locker);
        ImageLoader.getInstance().loadImageNoContext(ic_cover, item.getImage());
    }
}
