/*
 * A compound view that switches one inflated layout between a loading state, an error or empty
 * state, and a hidden state. Loading shows the progress bar and hides the icon, while error and
 * empty do the reverse and set the given drawable. In every state the text view stays visible and
 * only its text changes. A tap on the root forwards to an optional RefreshListener. Each child is
 * null-checked before use, so a layout without one of the ids only skips that part.
 */
package com.android.com.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.xoox.appi64e861ea4710f.R;

public class LoadingView extends LinearLayout {
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView textView;
    /**
     * Read at click time, so it can be set or replaced after construction; while null, taps do
     * nothing.
     */
    public RefreshListener refreshListener;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate adds the layout as children of this view, so it must run before the findViewById
        // lookups, which would otherwise return null.
        inflate(context, R.layout.view_loading_view, this);
        progressBar = findViewById(R.id.pb_loading);
        imageView = findViewById(R.id.iv_loading);
        textView = findViewById(R.id.tv_content);
        // The listener sits on the inner root, so a tap anywhere over the content triggers
        // refresh.
        findViewById(R.id.lv_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Passing empty text leaves only the spinner visible.
     */
    public void showLoading() {
        showLoadingWithText("");
    }

    /**
     * This also switches to the loading state, not only the text.
     */
    public void setLoadingText(String text) {
        showLoadingWithText(text);
    }

    public void showError(String text) {
        showErrorWithIcon(text, R.mipmap.ic_hyqut_list_jqwpn_error);
    }


    public void showEmpty(String text) {
        showEmptyWithIcon(text, R.mipmap.ic_wac_list_ynvneg_empty);
    }

    /**
     * The text view's visibility is never touched, so the text shows in every state.
     */
    public void showLoadingWithText(String text) {
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Behaves exactly like showErrorWithIcon; only the caller's icon differs.
     */
    public void showEmptyWithIcon(String text, @DrawableRes int iconResId) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (textView != null) {
            textView.setText(text);
        }
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(iconResId);
        }
    }

    public void showErrorWithIcon(String text, @DrawableRes int iconResId) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (textView != null) {
            textView.setText(text);
        }
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(iconResId);
        }
    }


    /**
     * The text view itself is not hidden; clearing its text is what leaves it blank.
     */
    public void hideAll() {
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (textView != null) {
            textView.setText("");
        }
    }

    /**
     * The value goes straight into the root's LayoutParams, so it is in pixels or a LayoutParams
     * constant such as MATCH_PARENT.
     */
    public void setHeight(int height) {
        findViewById(R.id.lv_root).getLayoutParams().height = height;
    }


    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }


    /**
     * Called with no arguments on each tap of the root.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
