package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import app.main.core.image.effect.FadeTransition;
import app.main.core.image.effect.RoundOutlineProvider;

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
        if (iv == null || iv.getContext() == null) {
            return;
        }
        try {
            b.c.a.c_2.t(context != null ? context : iv.getContext())
                    .p(resource)
                    .U(R.mipmap.ic_pdp_default_acbeqd_circle)
                    .k(error)
                    .h(b.c.a.k.j.h_2.c)
                    .i()
                    .e0(new FadeTransition())
                    .u0(iv);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadImageDefault(final ImageView iv, Object resource) {
        loadImage(null, iv, resource, R.mipmap.ic_pdp_default_acbeqd_circle);
    }

    public void loadImageFull(Context context, final ImageView iv, Object resource, int placeholder, int error, boolean animate) {
        if (iv == null || resource == null) {
            return;
        }
        // 占位符
        b.c.a.o.a_2 options = b.c.a.o.f_2.j0();
        options.h(b.c.a.k.j.h_2.a).i().d0(true).U(placeholder).k(error);
        try {
            if (animate) {
                b.c.a.c_2.t(context != null ? context : iv.getContext())
                        .p(resource)
                        .i()
                        .h(b.c.a.k.j.h_2.a)
                        .c()
                        .d0(true)
                        .U(placeholder)
                        .k(error)
                        .e0(new c.a.a.a.b_2(1, 2))
                        .u0(iv);
            } else {
                b.c.a.c_2.t(context != null ? context : iv.getContext()).p(resource)
                        .a(options)
                        .u0(iv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void loadCoverImage(Context context, final ImageView iv, Object resource, int error, boolean animate) {
        loadImageFull(context, iv, resource, R.mipmap.ic_uavotx_default_rty_cover, error, animate);
    }

    public void loadCover(final ImageView iv, Object coverUrl) {
        loadCoverDefault(iv, coverUrl, false);
    }

    public void loadCoverWithFallback(final ImageView iv, Object resource, int error, boolean animate) {
        loadCoverImage(null, iv, resource, error, animate);
    }

    public void loadCoverDefault(final ImageView iv, Object resource, boolean animate) {
        loadCoverWithFallback(iv, resource, R.mipmap.ic_uavotx_default_rty_cover, animate);
    }


    public void loadRoundedCover(Context context, final ImageView iv, String url) {
        loadRoundedImage(context, iv, url, 5, R.mipmap.ic_uavotx_default_rty_cover);
    }

    public void loadRoundedImage(Context context, final ImageView iv, String url, int corner, int error) {
        if (iv == null || iv.getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (corner > 0 && Build.VERSION.SDK_INT >= 21) {
            iv.setOutlineProvider(new RoundOutlineProvider(corner));
        }
        try {
            b.c.a.c_2.t(context != null ? context : iv.getContext())
                    .q(url)
                    .U(R.mipmap.ic_uavotx_default_rty_cover)
                    .k(error)
                    .h(b.c.a.k.j.h_2.c)
                    .i()
                    .u0(iv);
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
