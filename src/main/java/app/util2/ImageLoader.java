package app.util2;

import android.content.Context;
import android.widget.ImageView;

public final class   ImageLoader {
    public static volatile ImageLoader instance;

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

    public void loadImageWithOptions(Context context, ImageView imageView, Object url, int placeHolder, int errorHolder) {
        b.c.a.o.a_2 requestOptions = b.c.a.o.f_2.k0();
        ((b.c.a.o.f_2) ((b.c.a.o.f_2) requestOptions.h(b.c.a.k.j.h_2.a)).i().d0(true).U(placeHolder)).k(errorHolder);

        try{
            b.c.a.c_2.t(context==null?imageView.getContext():context)
                            .p(url)
                            .a(requestOptions)
                            .u0(imageView);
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

    public void loadImageWithTransform(Context context, ImageView imageView, Object url, int placeholder, int errorPlaceholder, boolean needTransform) {
        b.c.a.o.a_2 requestOptions = b.c.a.o.f_2.j0();
        ((b.c.a.o.f_2) ((b.c.a.o.f_2) requestOptions.h(b.c.a.k.j.h_2.a)).i().d0(true).U(placeholder)).k(errorPlaceholder);

        try{
            if(needTransform){
                ((b.c.a.f_2) ((b.c.a.f_2) ((b.c.a.f_2) ((b.c.a.f_2) ((b.c.a.f_2) ((b.c.a.f_2) ((b.c.a.f_2) b.c.a.c_2.t(context==null?imageView.getContext():context)
                        .p(url).i()).h(b.c.a.k.j.h_2.a)).c()).d0(true)).U(placeholder)).k(errorPlaceholder))
                        .e0(new c.a.a.a.b_2(1, 2))).u0(imageView);
            }else{
                b.c.a.c_2.t(context==null?imageView.getContext():context)
                        .p(url)
                        .a(requestOptions)
                        .u0(imageView);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    public void loadImageNoContext(ImageView imageView, Object url) {
        loadImageWithContext(null, imageView, url);
    }

    public void loadImageOptionalTransform(ImageView imageView, Object url, boolean needTransform) {
        int placeholder = 0;
        int errorPlaceholder = 0;
        loadImageWithTransform(null, imageView, url, placeholder, errorPlaceholder, needTransform);
    }
}
