/*
 * Base fragment that places the subclass layout from getLayoutId inside the shared base frame,
 * which also holds a loading/error view. onCreateView builds the frame. onViewCreated then runs
 * initViews first and wires up loadingView after it. The show/hide methods switch visibility
 * between contentView and loadingView. The presenter is detached when the view or the fragment is
 * destroyed, and the visibility hint is turned into onVisible/onInvisible calls.
 */
package com.android.chase.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.mvp.base.BasePresenter;

import com.android.com.platform.view.LoadingView;
import com.xoox.app.R;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    public int tabIndex;
    public int page;
    public P presenter;
    public LoadingView loadingView;
    /**
     * Holds only the subclass's own layout, not the wrapper; it stays null when getLayoutId
     * returns 0.
     */
    public View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local variable hides the field of the same name: the wrapper is returned as the
        // fragment's view, while the field keeps the inner layout.
        View contentView = inflater.inflate(R.layout.activity_base, null);
        // A layout id of 0 gives an empty wrapper with only the loading view, and contentView
        // stays null, so the visibility methods then touch only loadingView.
        if (getLayoutId() != 0) {
            // Inflates through the host activity's inflater, so the fragment must be attached here
            // or getActivity() returns null and this call throws.
            View inflate = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
            if (inflate != null) {
                FrameLayout.LayoutParams paramsF = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                inflate.setLayoutParams(paramsF);
                FrameLayout contentFL = contentView.findViewById(R.id.content_view);
                contentFL.addView(inflate);
            }
            this.contentView = inflate;
        }

        return contentView;
    }

    /**
     * A fragment with no host activity is reported as finishing, so callers can use this as a
     * single guard before touching the UI.
     */
    public boolean isActivityFinishing() {
        Activity ac = getActivity();
        if (ac != null) {
            return ac.isFinishing();
        } else {
            return true;
        }
    }

    public void onRetry(){

    }

    /**
     * The runnable is dropped without notice when the fragment is detached or the activity is
     * finishing.
     */
    public void runOnUi(Runnable runnable) {
        Activity ac = getActivity();
        if (ac != null && !ac.isFinishing()) {
            ac.runOnUiThread(runnable);
        }
    }

    public void showErrorView(int icon, String text) {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showErrorWithIcon(text, icon);
        }
    }

    public void showDefaultError(String text) {
        showErrorView(R.mipmap.ic_list_error, text);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideAll();
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With showBg true the content is hidden behind the loading view; with false the loading view
     * is drawn over the visible content.
     */
    public void showLoadingView(boolean showBg) {
        if (showBg){
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before loadingView is assigned below, so a subclass must not use
        // loadingView inside initViews.
        initViews();

        // The view exists at this point, so this lookup finds the base_loading_view in the
        // wrapper; if the layout lacked that id, the next line would throw.
        loadingView = (LoadingView) findView(R.id.base_loading_view);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
            }
        });
    }

    public <T extends View> T findView(int id) {
        return findViewSafe(id);
    }

    /**
     * Returns null before the fragment's view is created or after it is destroyed, instead of
     * throwing.
     */
    public <T extends View> T findViewSafe(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter is detached here and again in onDestroy; whichever runs second finds it
        // null and skips.
        if (loadingView != null) {
            loadingView.hideAll();
            loadingView = null;
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Each change of the visibility hint is mapped to onVisible or onInvisible; this can happen
     * before the view exists, so those hooks must cope with null views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
