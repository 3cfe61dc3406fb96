/*
 * Loads and shows one native or banner ad inside the express_container frame of its own layout,
 * through AdTopOnManager. Callers set the source, type, code and optional width and height, then
 * call loadAd. It picks native or banner by type and passes the shared adListener. Depending on
 * the result, that listener renders the native ad, inserts the banner view, or empties and
 * collapses the container on close or error. After content is added, a one-shot global layout
 * listener reports the container's measured size to the optional SizeListener. The loaded NativeAd
 * is kept, so a later native load renders it again instead of requesting a new one.
 */
package com.android.com.platform.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.AdTopOnManager;
import app.ad.AppConfig2;
import app.ad.ScreenUtil;
import app.ad.callback.NativeListener;
import app.ad.config.ConfigCodes;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.xoox.appi64e861ea4710f.R;

public class ExpressAdView extends FrameLayout {
    public String adSource;//广告平台
    public String adType;//广告类型
    public String adPost;//广告ID
    /**
     * Width in dp; zero or less means the screen width in dp is used instead.
     */
    public float adWidth;//广告的自适应宽度
    /**
     * Height in dp for banners; zero or less lets loadBannerAd derive it from the width.
     */
    public float adHeight;//广告的自适应高度
    public FrameLayout adContainer;//广告容器视图
    /**
     * Optional; it gets the measured pixel size once after each banner insert or native render.
     */
    public SizeListener sizeListener;

    public interface SizeListener {
        void onSizeChanged(int w, int h);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_express_layout, this);
    }

    /**
     * 载入广告
     */
    public boolean loadAd() {
        // All three strings must be non-empty. Otherwise nothing loads, false is returned, and
        // adContainer stays unassigned, so clearAd does nothing.
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return false;
        }
        if (adWidth <= 0) {
            adWidth = ScreenUtil.getInstance().getScreenWidthDp();
        }
        // adContainer is looked up only here, so every listener callback and render call returns
        // early for results that arrive before loadAd has run once.
        this.adContainer = findViewById(R.id.express_container);
        if (ConfigCodes.TYPE_NATIVE.equals(adType)) {//Native广告
            loadNativeAd();
        } else if (ConfigCodes.TYPE_BANNER.equals(adType)) {//BANNER
            loadBannerAd();
        } else if (ConfigCodes.TYPE_UNSUPPORTED.equals(adType)) {
            return false;
        } else {//不支持的类型
            return false;
        }
        return true;
    }

    public final void loadBannerAd() {
        if (adHeight <= 0) {
            // Uses a 600:90 aspect ratio; for example, a width of 360 dp gives a height of 54 dp.
            adHeight = adWidth * 90 / 600;
        }
        AdTopOnManager.getInstance().loadBanner(AppConfig2.getInstance().toActivity(getContext()), adPost, adWidth, adHeight, adListener);
    }

    public final void loadNativeAd() {
        // Repeats loadAd's width fallback, so calling this method directly still has a width to
        // use.
        if (adWidth <= 0) {
            adWidth = ScreenUtil.getInstance().getScreenWidthDp();
        }
        // A kept NativeAd is rendered again instead of requested again. Once a dislike has cleared
        // nativeAd, the next call loads a fresh one.
        if (nativeAd != null) {//直接渲染广告
            renderNativeAd();
        } else {//载入广告
            // Requests one native ad at the given width; the result comes back through
            // adListener.onNativeLoaded or onError.
            AdTopOnManager.getInstance().loadNativeAd(AppConfig2.getInstance().toActivity(getContext()), adPost, 1, adWidth, adListener);
        }
    }

    /**
     * Setting the height to 0 collapses the container; a later render sets it back to
     * WRAP_CONTENT.
     */
    public void clearAd() {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * Set by onNativeLoaded and cleared when the user closes the native ad; loadNativeAd and
     * renderNativeAd both read it.
     */
    public NativeAd nativeAd;//广告信息

    public NativeListener adListener = new NativeListener() {
        @Override
        public void onNativeLoaded(ATNative atNative) {
            if (adContainer == null) {
                return;
            }
            if (atNative == null) {
                return;
            }
            nativeAd = atNative.getNativeAd();
            renderNativeAd();
        }

        @Override
        public void onBannerLoaded(ATBannerView bannerView) {
            if (adContainer == null) {
                return;
            }
            if (bannerView == null) {
                return;
            }
            //Banner载入成功以后
            adContainer.removeAllViews();
            // Resets adHeight to the 600:90 ratio of adWidth, overwriting any height the caller
            // set, although the container itself wraps the banner's content.
            adHeight = adWidth * 90 / 600;
            adContainer.getLayoutParams().width = ScreenUtil.getInstance().dpToPx(adWidth);
            adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adContainer.addView(bannerView);
            // The listener removes itself on its first call, so the size is reported once per
            // banner, after layout has produced real measurements.
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (sizeListener != null) {
                        sizeListener.onSizeChanged(adContainer.getMeasuredWidth(), adContainer.getMeasuredHeight());
                    }
                }
            });
        }

        @Override
        public void onClose() {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onError(int code, String message) {
            // Any load error empties and collapses the container, the same way a close does.
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().height = 0;
            }
        }
    };


    public final void renderNativeAd() {
        if (adContainer == null || nativeAd == null) {
            return;
        }
        // Closing through the dislike button collapses the container and destroys the ad, so the
        // next loadNativeAd requests a new one.
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.getLayoutParams().height = 0;
                }
                if (nativeAd != null) {
                    nativeAd.destory();
                    nativeAd = null;
                }
            }
        });
        // A new ATNativeAdView is created on each render and replaces whatever the container held
        // before.
        ATNativeAdView nativeAdView = new ATNativeAdView(adContainer.getContext());
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
        adContainer.getLayoutParams().width = ScreenUtil.getInstance().dpToPx(adWidth);
        adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Both calls get the same view, which has already been added to the sized container.
        nativeAd.renderAdContainer(nativeAdView, null);
        nativeAd.prepare(nativeAdView, null);
        // Removed on its first call, like the banner listener, so each render reports its size
        // only once.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (sizeListener != null) {
                    sizeListener.onSizeChanged(adContainer.getMeasuredWidth(), adContainer.getMeasuredHeight());
                }
            }
        });
    }

    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    public void setDisLike(boolean onlyDisLike) {
    }
}
