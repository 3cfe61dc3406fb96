/*
 * Thin wrapper over Glide that loads a URL or any other Glide-supported model into an ImageView.
 * The short overloads fill in 0 for the placeholder and error resources, and some also pass a null
 * context. They then funnel into loadImageWithOptions or loadImageWithTransform. Every request
 * caches on disk, skips the memory cache and disables animation, and Glide failures are caught and
 * only printed.
 */
package app.util2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.BlurTransformation;

public final class   ImageLoader {
    public static volatile ImageLoader instance;

    /**
     * Lazily creates the shared instance with double-checked locking on the volatile field.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, ImageView imageView, Object url) {
        int def = 0;
        loadImageWithPlaceholder(context, imageView, url, def);
    }

    public void loadImageWithPlaceholder(Context context, ImageView imageView, Object url, int placeHolder) {
        int error = 0;
        loadImageWithOptions(context, imageView, url, placeHolder, error);
    }

    /**
     * A null context is replaced by the ImageView's own context, so imageView itself must be
     * non-null in that case.
     */
    public void loadImageWithOptions(Context context, ImageView imageView, Object url, int placeHolder, int errorHolder) {
        RequestOptions requestOptions = new RequestOptions();
        // Skipping the memory cache means each load decodes again from the disk cache instead of
        // reusing an in-memory bitmap.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true).placeholder(placeHolder).error(errorHolder);

        try{
            Glide.with(context==null?imageView.getContext():context)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageView);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void loadImageSimple(ImageView imageView, Object url) {
        loadImage(null, imageView, url);
    }

    public void loadImageWithContext(Context context, ImageView imageView, Object url) {
        int def = 0;
        loadImageWithContextPlaceholder(context, imageView, url, def);
    }

    public void loadImageWithContextPlaceholder(Context context, ImageView imageView, Object url, int placeholder) {
        int errorPlaceholder = 0;
        loadImageWithTransform(context, imageView, url, placeholder, errorPlaceholder, false);
    }

    /**
     * With needTransform set, the request is built inline with centerCrop and a BlurTransformation
     * instead of using requestOptions. Otherwise it behaves like loadImageWithOptions.
     */
    public void loadImageWithTransform(Context context, ImageView imageView, Object url, int placeholder, int errorPlaceholder, boolean needTransform) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true).placeholder(placeholder).error(errorPlaceholder);

        try{
            if(needTransform){
                Glide.with(context==null?imageView.getContext():context)
                        .load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().skipMemoryCache(true).placeholder(placeholder).error(errorPlaceholder)
                        .transform(new BlurTransformation(1, 2)).into(imageView);
            }else{
                Glide.with(context==null?imageView.getContext():context)
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Same effect as loadImageSimple: null context, no placeholders, no blur.
     */
    public void loadImageNoContext(ImageView imageView, Object url) {
        loadImageWithContext(null, imageView, url);
    }

    /**
     * The only entry point that can request the blurred variant without supplying a context.
     */
    public void loadImageOptionalTransform(ImageView imageView, Object url, boolean needTransform) {
        int placeholder = 0;
        int errorPlaceholder = 0;
        loadImageWithTransform(null, imageView, url, placeholder, errorPlaceholder, needTransform);
    }
}
