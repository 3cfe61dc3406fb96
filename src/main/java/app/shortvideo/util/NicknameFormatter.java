/*
 * Offers shared helpers for the video screens through a lazily created singleton. They URL-decode
 * text with a fallback, choose the VIP badge image and size for an ImageView, and open the
 * full-screen player. openVideoPlayer checks membership first and strips non-default items from
 * the list. It then works out where the tapped entry lands in what remains and sends the copies to
 * the player activity as JSON in the Intent.
 */
package app.shortvideo.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.ScreenUtil;
import app.user.manager.AppConfigManager;
import app.user.manager.UserSession;
import app.user.manager.VipDialogScheduler;
import app.util.ImageLoader;

import com.android.chase.comment.bean.BaseInfo;
import com.android.chase.comment.bean.ImageConfig;
import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.shortvideo.widget.VideoPlayerAvtivity;
import com.google.gson.Gson;
import com.xoox.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NicknameFormatter {
    
    public static volatile NicknameFormatter instance;

    
    public static NicknameFormatter getInstance() {
        // The lock is taken on every call, so the instance is created only once even when several
        // threads ask at the same time.
        synchronized (NicknameFormatter.class) {
            synchronized (NicknameFormatter.class) {
                if (instance == null) {
                    instance = new NicknameFormatter();
                }
            }
            return instance;
        }
    }

    
    public String decodeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Turns percent escapes and '+' back into characters, so "a%20b+c" becomes "a b
                // c". Malformed escapes such as a lone "%" raise IllegalArgumentException, which
                // is caught below as a RuntimeException.
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // On empty or null input, or after a decoding failure, the input comes back unchanged.
        return url;
    }

    
    public String decodeUrlOrDefault(String url, String defaultNickname) {
        if (!TextUtils.isEmpty(url)) {
            return decodeUrl(url);
        }
        // The default applies only to null or empty input; when decoding fails, the raw input is
        // returned, not the default.
        return defaultNickname;
    }

    
    public void applyVipIcon(ImageView iconView) {
        if (iconView == null) {
            return;
        }
        // The cast requires the view to sit in a FrameLayout; params of any other parent type make
        // it throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        if (UserSession.getInstance().isVip()) {
            ImageConfig imag_config = AppConfigManager.getInstance().getConfig().getImg_config();
            if (imag_config != null && !TextUtils.isEmpty(imag_config.getVip_img())) {
                // The remote image is sized to 26dp wide, converted to pixels for the current
                // screen.
                layoutParams.width = ScreenUtil.getInstance().dpToPx(26.0F);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                iconView.setLayoutParams(layoutParams);
                ImageLoader.getInstance().loadCover(iconView, imag_config.getVip_img());
            } else {
                // The layout params are not touched on this path, so a size set by an earlier call
                // stays in place.
                iconView.setImageResource(R.mipmap.ic_jgm_video_izt_super);
            }
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconView.setLayoutParams(layoutParams);
            iconView.setImageResource(R.mipmap.ic_agsu_video_rchh_status);
        }
    }

    
    public void openVideoPlayer(Context context, List<VideoInfo> videoList, int position, int page, String type, String userid) {
        if (!UserSession.getInstance().isVip()) {
            //非会员弹出会员弹窗
            VipDialogScheduler.getInstance().scheduleShow(0L);
            return;
        }
        if (context == null) {
            return;
        }
        if (videoList != null && videoList.size() > 0) {
            List<VideoInfo> tmp = new ArrayList<>();
            // The tapped entry's place among the entries passed on (ad items before it don't count).
            int index = 0;
            for (int i = 0; i < videoList.size(); i++) {
                VideoInfo info = videoList.get(i);
                if (info.getItemType() == BaseInfo.ITEM_TYPE_DEFAULT) {
                    // Counting default items before position maps a place in the mixed list to one
                    // in the filtered list. For [default, other, default] and position 2, only i =
                    // 0 counts, so index is 1, the second entry of tmp.
                    if (i < position) {
                        index++;
                    }
                    // Fresh copies carry only these nine fields, so no other value from the source
                    // items reaches the JSON.
                    VideoInfo item = new VideoInfo();
                    item.setId(info.getId());
                    item.setCover_url(info.getCover_url());
                    item.setUrl(info.getUrl());
                    item.setUp_num(info.getUp_num());
                    item.setAvatar(info.getAvatar());
                    item.setNickname(info.getNickname());
                    item.setNum(info.getNum());
                    item.setTitle(info.getTitle());
                    item.setUserid(info.getUserid());
                    tmp.add(item);
                }
            }
            if (tmp.size() > 0) {
                String json = new Gson().toJson(tmp);
                Intent intent = new Intent(context, VideoPlayerAvtivity.class);
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context without this flag fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index", index);
                intent.putExtra("json", json);
                intent.putExtra("page", page);
                // An empty type or user id is left out of the Intent rather than sent as an empty
                // string.
                if(!TextUtils.isEmpty(type)) {
                    intent.putExtra("type", type);
                }
                if(!TextUtils.isEmpty(userid)) {
                    intent.putExtra("uid", userid);
                }
                context.startActivity(intent);
            }
        }
    }
}
