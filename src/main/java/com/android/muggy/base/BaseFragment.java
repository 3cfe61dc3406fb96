package com.android.muggy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ad.config.ConfigCodes;
import app.movie.api.BasePresenter;
import app.movie.api.DataObservable;

import com.android.App;
import com.xoox.appi64e861ea4710f.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Fragment基类
 */
public abstract class BaseFragment<M extends BasePresenter> extends Fragment implements Observer {

    public int layoutId;

    public M presenter;

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void initData();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.liao_base_fragment, null);
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            View v = getActivity().getLayoutInflater().inflate(layoutResId, null);
            if (v != null) {
                ((FrameLayout)view.findViewById(R.id.base_root)).addView(v,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.getInstance().addObservable(this);
        initViews();
        initData();
    }

    public void onVisible(){

    }

    public void onInvisible(){

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(this.getUserVisibleHint()){
            this.onVisible();
        }else{
            this.onInvisible();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.clearSubscriptions();
            this.presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.clearSubscriptions();
            this.presenter = null;
        }
    }

    public final <T extends View> T findView(@IdRes int resId) {
        if (getView() != null) {
            return getView().findViewById(resId);
        }
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof DataObservable && arg != null) {
            if (arg instanceof String) {
                String code = (String) arg;
                if (ConfigCodes.DATA_CHANGED.equals(code)) {
                    onDataUpdated();
                }
            }
        }
    }

    public void onDataUpdated() {

    }
}
