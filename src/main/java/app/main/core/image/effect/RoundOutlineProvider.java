/*
 * Outline provider that clips a view to a rounded rectangle with a fixed radius covering the
 * view's full width and height.
 */
package app.main.core.image.effect;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Description: <圆角裁剪><br>
 */
@TargetApi(21)
public class RoundOutlineProvider extends ViewOutlineProvider {
    public float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        // Clipping is turned on each time the outline is computed, so callers only need to set the
        // provider. A radius of 0 gives square corners.
        view.setClipToOutline(true);
    }
}
