/*
 * Glide transition options that cross-fade each loaded drawable using the factory's default
 * settings; the transition is set once, in the constructor.
 */
package app.main.core.image.effect;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Description: <图片渐显><br>
 */
public class FadeTransition extends TransitionOptions<FadeTransition, Drawable> {
    public FadeTransition() {
        transition(new DrawableCrossFadeFactory.Builder().build());
    }
}
