/*
 * BlurEngine that does nothing: prepare always returns false, and blur and release have no effect.
 */
package app.image.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 一个无操作引擎
 *
 */
public class NoOpBlurEngine implements BlurEngine {

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {
        return false;
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
    }

    @Override
    public void release() {
    }
}
