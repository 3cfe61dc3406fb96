/*
 * Loads images into ImageViews through Glide with shared placeholders, error images and caching
 * choices. Three core loaders do the work: loadImage for plain images with a fade transition,
 * loadImageFull for covers that may be blurred, and loadRoundedImage for images given a rounded
 * outline. The other methods are thin wrappers that supply a default context, error image, blur
 * flag or corner size and pass the call down. For example, loadCover goes through
 * loadCoverDefault, loadCoverWithFallback and loadCoverImage into loadImageFull, with the default
 * cover as both placeholder and error image. Exceptions from Glide are printed and swallowed, so
 * callers never see a failure.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import app.main.core.image.effect.FadeTransition;
import app.main.core.image.effect.RoundOutlineProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.xoox.appi64e861ea4710f.R;

/**
 * Description: <图片加载><br>
 */
public class ImageLoader {
    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
            return instance;
        }
    }

    public void loadImage(final Context context, final ImageView iv, Object resource, int error) {
        // The call is skipped when there is no view or no view context, and a null context
        // argument falls back to the view's own context. DATA caches only the original fetched
        // bytes on disk.
        if (iv == null || iv.getContext() == null) {
            return;
        }
        try {
            Glide.with(context != null ? context : iv.getContext())
                    .load(resource)
                    .placeholder(R.mipmap.ic_pdp_default_acbeqd_circle)
                    .error(error)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .transition(new FadeTransition())
                    .into(iv);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadImageDefault(final ImageView iv, Object resource) {
        loadImage(null, iv, resource, R.mipmap.ic_pdp_default_acbeqd_circle);
    }

    public void loadImageFull(Context context, final ImageView iv, Object resource, int placeholder, int error, boolean blur) {
        // Unlike loadImage, this checks the resource rather than the view's context, and a null
        // resource leaves the view untouched. Both branches cache everything on disk and skip the
        // memory cache. The options object is applied only in the non-blur branch; the blur branch
        // repeats those settings inline and adds centerCrop and a blur transform.
        if (iv == null || resource == null) {
            return;
        }
        // 占位符
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true).placeholder(placeholder).error(error);
        try {
            if (blur) {
                Glide.with(context != null ? context : iv.getContext())
                        .load(resource)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .placeholder(placeholder)
                        .error(error)
                        .transform(new BlurTransformation(1, 2))
                        .into(iv);
            } else {
                Glide.with(context != null ? context : iv.getContext()).load(resource)
                        .apply(options)
                        .into(iv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void loadCoverImage(Context context, final ImageView iv, Object resource, int error, boolean blur) {
        loadImageFull(context, iv, resource, R.mipmap.ic_uavotx_default_rty_cover, error, blur);
    }

    public void loadCover(final ImageView iv, Object coverUrl) {
        loadCoverDefault(iv, coverUrl, false);
    }

    public void loadCoverWithFallback(final ImageView iv, Object resource, int error, boolean blur) {
        loadCoverImage(null, iv, resource, error, blur);
    }

    public void loadCoverDefault(final ImageView iv, Object resource, boolean blur) {
        loadCoverWithFallback(iv, resource, R.mipmap.ic_uavotx_default_rty_cover, blur);
    }


    public void loadRoundedCover(Context context, final ImageView iv, String url) {
        // The corner size is fixed at 5, and the default cover is used as the error image.
        loadRoundedImage(context, iv, url, 5, R.mipmap.ic_uavotx_default_rty_cover);
    }

    public void loadRoundedImage(Context context, final ImageView iv, String url, int corner, int error) {
        if (iv == null || iv.getContext() == null) {
            return;
        }
        // An empty URL returns before Glide is called, so the view keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The outline provider is set only on API 21 and later, and only for a positive corner
        // size.
        if (corner > 0 && Build.VERSION.SDK_INT >= 21) {
            iv.setOutlineProvider(new RoundOutlineProvider(corner));
        }
        try {
            Glide.with(context != null ? context : iv.getContext())
                    .load(url)
                    .placeholder(R.mipmap.ic_uavotx_default_rty_cover)
                    .error(error)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .into(iv);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadRoundedImageDefault(final ImageView iv, String url) {
        loadRoundedCover(null, iv, url);
    }
}
