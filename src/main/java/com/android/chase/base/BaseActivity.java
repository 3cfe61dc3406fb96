/*
 * Wraps every page layout in a shared base frame that also holds a loading/error view, then
 * optionally adds a full-window overlay ad and calls the subclass hooks initViews and initData. A
 * subclass calls setContentView, which builds the frame, finds loadingView and only then runs the
 * hooks, so both hooks can use pageView and loadingView. The show* methods switch visibility
 * between pageView and loadingView. A separate progress dialog is created lazily and reused. The
 * status bar is styled in onCreate from translucentStatus, and onDestroy removes the overlay,
 * detaches the presenter and drops the views it holds.
 */
package com.android.chase.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ad.AppConfig2;
import app.mvp.base.BasePresenter;
import app.user.manager.AppConfigManager;

import com.android.chase.comment.widget.LoadingProgress;
import com.android.chase.window.GlobalConfig;
import com.android.chase.window.GlobalWindowAd;
import com.android.com.platform.view.LoadingView;
import com.umeng.analytics.MobclickAgent;
import com.xoox.app.R;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /**
     * Read only inside onCreate, so it has to be set through setTranslucentStatusBar before
     * super.onCreate runs; a later change has no effect on the current window.
     */
    public boolean translucentStatus;
    public View pageView;
    public LoadingView loadingView;
    public LoadingProgress progressDialog;
    /**
     * Assigned by subclasses; onDestroy calls detachView on it and clears it, so it must not be
     * used after the activity is destroyed.
     */
    public P presenter;

    /**
     * Checked by addGlobalWindowAd, which runs inside setContentView, so a subclass must call
     * setShowWindowAd(false) before setContentView to suppress the overlay.
     */
    public boolean showWindowAd = true;
    public boolean showAnchor = true;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // activity_base must contain a FrameLayout with id content_view and a LoadingView with id
        // base_loading_view, or the lookups below return null and the next calls throw.
        View contentView = getLayoutInflater().inflate(R.layout.activity_base, null);
        pageView = View.inflate(this, layoutResID, null);
        // The page is inflated with a null parent, so it carries no layout params of its own;
        // explicit MATCH_PARENT params make it fill the content frame.
        FrameLayout.LayoutParams paramsF = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageView.setLayoutParams(paramsF);
        FrameLayout contentFL = contentView.findViewById(R.id.content_view);

        contentFL.addView(pageView);
        // loadingView is looked up on the next line through the activity, so the wrapper has to be
        // on the window first.
        getWindow().setContentView(contentView);
        loadingView = findViewById(R.id.base_loading_view);
        // A refresh tap on the loading/error view is forwarded to onRetry, which does nothing
        // unless a subclass overrides it.
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
            }
        });

        // The overlay is added before initViews and initData, so it already sits on the decor view
        // when the subclass builds its views.
        addGlobalWindowAd();

        initViews();

        initData();

    }
    public void onRetry(){

    }

    /**
     * The overlay is added only when showWindowAd is true and the config's is_forbid equals "1"; a
     * null config, a null flag or any other value adds nothing. Comparing with "1".equals keeps a
     * null flag from throwing.
     */
    public final void addGlobalWindowAd() {
        if (!showWindowAd){
            return;
        }
        GlobalConfig globalConfig = AppConfigManager.getInstance().getConfig().getCpl_ad();
        if (globalConfig != null && "1".equals(globalConfig.getIs_forbid())) {
            // The decor view is the window root, so an overlay added here lies above the whole
            // content frame.
            ViewGroup viewParent = (ViewGroup) getWindow().getDecorView();
            // An existing window_global view means the overlay was already added, so repeat calls
            // do not stack a second one.
            if(viewParent.findViewById(R.id.window_global) != null) {
                return;
            }
            GlobalWindowAd windowAd = new GlobalWindowAd(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            windowAd.setId(R.id.window_global);
            viewParent.addView(windowAd, params);
            // The ad data is handed over only after the view is attached and sized to
            // MATCH_PARENT.
            windowAd.setAdInfo(globalConfig);
        }
    }

    public void setTranslucentStatusBar(boolean translucentStatus) {
        this.translucentStatus = translucentStatus;
    }

    /**
     * Hides the loading/error view (GONE, so it takes no space) and shows the page again.
     */
    public void showContent() {
        if (loadingView != null) {
            loadingView.hideAll();
            loadingView.setVisibility(View.GONE);
        }
        if (pageView != null) {
            pageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page is made INVISIBLE rather than GONE, so it keeps its layout space behind the error.
     * A refresh tap on the error then reaches onRetry.
     */
    public void showErrorView(int icon, String text) {
        if (pageView != null) {
            pageView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showErrorWithIcon(text, icon);
        }
    }

    public void showDefaultError(String text) {
        showErrorView(R.mipmap.ic_list_error, text);
    }

    /**
     * The text comes from the AppConfig2 singleton; it is passed on as it is and not checked for
     * null here.
     */
    public void showDefaultLoading() {
        showLoadingText(AppConfig2.getInstance().getJsons().getText_loading());
    }

    /**
     * Unlike showErrorView, this leaves pageView visible, so the loading indicator is drawn over
     * the current content.
     */
    public void showLoadingText(String text){
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoadingWithText(text);
        }
    }

    public void showProgressLoading(String message){
        showProgressLoading(message,false);
    }

    /**
     * Skipped while the activity is finishing, where showing a dialog on its window can fail. The
     * dialog is created once and reused, with the message and cancelable flag reset on each call.
     */
    public void showProgressLoading(String message, boolean cancelable){
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new LoadingProgress(this);
            }
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }
    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19–20 only the translucent status flag is set. On API 21 and up both branches
        // run: the second clears that flag again and instead lays the content out under a
        // transparent status bar that the window draws itself.
        if (translucentStatus) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit (OR to set, AND NOT to clear), leaves
     * the other flags untouched, and writes the attributes back to the window.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    /**
     * While the activity is finishing nothing is done and the dialog reference is kept, so
     * onDestroy is the one that dismisses it. Otherwise the reference is cleared, so the next
     * showProgressLoading builds a new dialog. Any exception is swallowed.
     */
    public void closeProgressDialog() {
        try {
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // The overlay is taken off the decor view before the superclass tears the activity down.
        ViewGroup viewParent = (ViewGroup) getWindow().getDecorView();
        View windowAd = viewParent.findViewById(R.id.window_global);
        if (windowAd != null) {
            viewParent.removeView(windowAd);
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (loadingView != null) {
            loadingView.hideAll();
            loadingView = null;
        }
        // Dismissed here whether or not it is showing, which covers the case closeProgressDialog
        // skipped while finishing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setShowWindowAd(boolean showWindowAd) {
        this.showWindowAd = showWindowAd;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired with the activity's own lifecycle so
        // that each visible period is counted.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Returns the activity itself, so subclasses can use the same getContext() call they would use
     * in a fragment.
     */
    public Context getContext() {
        return this;
    }

    public void setShowAnchor(boolean showAnchor) {
        this.showAnchor = showAnchor;
    }
}
