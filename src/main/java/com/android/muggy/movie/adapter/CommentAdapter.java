/*
 * Binds Comment items to liao_item_comment_list rows: a masked nickname, the time, HTML-rendered
 * content, and an avatar given a 4dp rounded outline on API 21 and above before its image is
 * loaded.
 */
package com.android.muggy.movie.adapter;

import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util2.AppInfo;
import app.util2.ImageLoader;
import app.ad.ScreenUtil;
import app.main.core.image.effect.RoundOutlineProvider;

import com.android.muggy.movie.entity.Comment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    public CommentAdapter(@Nullable List<Comment> data) {
        super(R.layout.liao_item_comment_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Comment item) {
        // A null item leaves the recycled row as it was, so it can still show the data of an
        // earlier comment.
        if (item != null) {
            // The nickname goes through maskString with 1 instead of being shown as is, and the
            // content is rendered from HTML through fromHtmlText.
            helper.setText(R.id.item_chat_nickname, AppInfo.getInstance().maskString(item.getName(), 1))
                    .setText(R.id.item_chat_time, item.getTime())
                    .setText(R.id.item_chat_content, AppInfo.getInstance().fromHtmlText(item.getContent()));
            ImageView ic_avatar = helper.getView(R.id.item_chat_avatar);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ic_avatar.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(4)));
            }
            ImageLoader.getInstance().loadImageSimple(ic_avatar, item.getAvatar());
        }
    }
}
