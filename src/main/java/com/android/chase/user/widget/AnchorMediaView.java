/*
 * Shows a horizontal strip of a user's media items with a title, a count and a loading, empty or
 * error overlay, and serves as the view for a UserPresenter. The constructor inflates the layout,
 * reads the title and data type from XML, sets up the list, the more button and the overlay retry,
 * then attaches itself to the presenter. loadUserMedias stores the user id and asks for page 1,
 * and the presenter answers through showLoading, showUserMedias or showError. Taps open the media
 * screen only when a user id is set and the type is not "1".
 */
package com.android.chase.user.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.ScreenUtil;
import com.common.app.StyleableRes;
import app.presenter.user.UserPresenter;
import app.user.view.UserInfoView;
import app.util.NumberUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.android.chase.comment.bean.VideoInfo;
import com.android.chase.user.adapter.AnchorMiniAdapter;
import com.android.chase.user.bean.Anchor;
import com.android.com.platform.view.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class AnchorMediaView extends FrameLayout implements UserInfoView {
    public String userId;
    /**
     * Defaults to "1", for which startMediaActivity does nothing. The XML attribute or setDataType
     * can replace it, and an absent attribute sets it to null.
     */
    public String dataType = "1";
    public LoadingView loadingView;
    public AnchorMiniAdapter adapter;
    public UserPresenter presenter;

    public AnchorMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //将布局填充到父控件(本身)
        View.inflate(context, R.layout.view_anchor_video_layoult, this);
        //获得自定义属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.AnchorMediaView);
            String dataType = typedArray.getString(R.styleable.AnchorMediaView_anchor_type);
            String title = typedArray.getString(R.styleable.AnchorMediaView_anchor_title);
            ((TextView) findViewById(R.id.view_title)).setText(title);
            setDataType(dataType);
            typedArray.recycle();
        }

        RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each item gets 6dp on both sides, so neighbouring items sit 12dp apart.
        recyclerView.addItemDecoration(new LeftItemDecoration(ScreenUtil.getInstance().dpToPx(6.0F)));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        adapter = new AnchorMiniAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every item opens the same screen whatever its position, and the position is not
                // passed on.
                openMediaActivity(AnchorMediaView.this);
            }
        });

        recyclerView.setAdapter(adapter);
        //查看更多
        findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaActivity(AnchorMediaView.this);
            }
        });
        //加载界面
        loadingView = findViewById(R.id.loading_view);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the empty or error overlay repeats the request for the stored user
                // id.
                reload();
            }
        });
        presenter = new UserPresenter();
        // The presenter reports back through the UserInfoView methods below.
        presenter.attachView(this);
    }

    /**
     * Clears the rows and sets the count to the formatted value of zero. The overlay keeps
     * whatever state it had.
     */
    public void resetViews() {
        if (adapter != null) {
            adapter.setNewInstance(null);
        }
        if (findViewById(R.id.view_count) != null)
            ((TextView) findViewById(R.id.view_count)).setText(NumberUtils.formatCount(0L));
    }

    public void reload() {
        loadUserMedias(userId);
    }

    /**
     * Storing uid first lets reload and the more button use the same id. The page is fixed at 1.
     */
    public void loadUserMedias(String uid) {
        setUserID(uid);
        if (presenter != null) {
            presenter.loadUserMedias(dataType, uid, 1);
        }
    }

    public static void openMediaActivity(AnchorMediaView view) {
        view.startMediaActivity();
    }

    public final void startMediaActivity() {
        // Needs a non-empty user id and a type that is non-empty and not "1". With the default "1"
        // a tap does nothing, and only the user id travels, as the "id" extra.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(dataType) && !dataType.equals("1")) {
            try {
                Intent i = new Intent(getContext(), AnchorMediaActivity.class);
                i.putExtra("id", userId);
                getContext().startActivity(i);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setMediaData(List<VideoInfo> list) {
        showUserMedias(list);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.view_title)).setText(title);
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    @Override
    public void showError(String type, int code, String msg) {
        // Code -2 means no data: the empty message shows and the list area is hidden. Any other
        // code shows the error but leaves the list area as it was.
        if (-2 == code) {
            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
                loadingView.showEmpty(msg); //无数据
            }
            findViewById(R.id.view_list_content).setVisibility(GONE);
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
                loadingView.showError(msg); //加载失败
            }
        }
    }

    @Override
    public void showLoading(String type, String msg) {
        if (adapter != null) {
            // Old rows are cleared so items from an earlier load do not show under the loading
            // state.
            adapter.setNewInstance(null);
        }
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            loadingView.showLoading(); //加载中
        }
    }

    @Override
    public void showUserMedias(List<VideoInfo> medias) {
        if (loadingView != null) {
            // The overlay is reset and hidden first, undoing any earlier loading, empty or error
            // state.
            loadingView.hideAll();
            loadingView.setVisibility(GONE);
        }
        findViewById(R.id.view_list_content).setVisibility(VISIBLE);
        if (adapter != null) {
            // The count reflects the adapter after replacement, so 7 items show the formatted
            // count of 7.
            adapter.setNewInstance(medias);
        }
        ((TextView) findViewById(R.id.view_count)).setText(NumberUtils.formatCount(adapter.getData().size()));
    }

    @Override
    public void complete(String type) {

    }

    @Override
    public void showUserInfo(Anchor anchor) {

    }
}
