/*
 * Helpers for display metrics, dp and pixel conversion, status bar height and style, detaching a
 * view from its parent and drawing a view into a bitmap. The size and conversion methods read the
 * display metrics of the App singleton's resources on every call, so their results follow the
 * current configuration.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.App;

public class ScreenUtil {

    public static volatile ScreenUtil instance=null;

    public static ScreenUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenUtil.class) {
                if (instance == null) {
                    instance = new ScreenUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Rounds to nearest: 25 dp at density 2.75 gives 68.75 plus 0.5, truncated to 69 px.
     */
    public int dpToPx(float dp) {
        float scale = App.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int getScreenHeight(){
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts the pixel width through pxToDp, so the result is rounded to a whole dp.
     */
    public float getScreenWidthDp() {
        return pxToDp(getScreenWidth());
    }

    /**
     * 获取系统statusBar高度
     */
    public int getStatusBarHeight(Context context){
        int statusHeight=0;
        try {
            // Looks the system dimension up by name; an id of 0 means it was not found, and the
            // height stays 0.
            int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the lookup falls back to 25 dp converted to pixels.
                statusHeight= dpToPx(25);
        }
        return statusHeight;
    }

    /**
     * A non-positive density is treated as 1 so the division stays defined. Example: 1080 px at
     * density 2.75 gives 392.7 plus 0.5, truncated to 393 dp.
     */
    public int pxToDp(float pxValue) {
        float density = App.getInstance().getContext().getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 根据view获取父view并从父view中移除
     */
    public void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
        try {
            // Only a ViewGroup parent can remove the view; any other parent leaves it attached,
            // and exceptions are printed and ignored.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            } else if (!(view.getParent() instanceof ViewParent)) {
            }
        } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Width in dp that a full-width content block (an ad slot) gets. */
    public float getContentWidth() {
        return getScreenWidthDp();
    }

    /** Dark status bar icons (light = true) or light ones. */
    public void setLightStatusBar(Activity activity, boolean light) {
        // The light status bar flag exists from API 23 (M); on older versions, or with a null
        // activity, nothing changes.
        if (activity == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only this bit, keeping the other system UI flags as they were.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** The view drawn into a bitmap, or null while it has no size. */
    public Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparency; the caller owns the returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
