/*
 * Base dialog that uses a centered style by default and runs the subclass hook initViews right
 * after a layout resource is set. It offers two ways to size the window, a width derived from the
 * screen width or full screen, and both return the width they chose. A progress dialog is created
 * lazily and reused. A Listener lets the owner receive one int result.
 */
package com.android.chase.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.android.chase.comment.widget.LoadingProgress;
import com.xoox.app.R;

public abstract class BaseDialog extends AppCompatDialog {

    /**
     * Set back to 0 on every show(); nothing else shown here changes it.
     */
    public int showCount = 0;
    public LoadingProgress progressDialog;
    /**
     * Stored by setListener; this class never calls it, so subclasses decide when onResult fires.
     */
    public Listener listener;

    /**
     * Uses R.style.StyleCenterDialog when no theme is given.
     */
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.StyleCenterDialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract void initViews();

    @Override
    public void setContentView(int id)
    {
        // The layout has to be set before initViews, so the subclass can find its views there.
        super.setContentView(id);

        initViews();
    }

    @Override
    public void show() {
        super.show();
        showCount = 0;
    }

    /**
     * Changes the window's attributes object directly: height wraps content, the background is
     * transparent, gravity is center, and the width is the screen width minus a margin that grows
     * with screen size. Up to 720 px it takes 80 off, below 1100 it takes 180, below 1500 it takes
     * 220, and otherwise 240. For example, 1080 px gives 1080 − 180 = 900. The pixel width is
     * returned.
     */
    public int setupWrapContentWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager systemService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(dm);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = systemService.getDefaultDisplay().getWidth();
        if (width <= 720){
            params.width = width - 80;
        }else if (width > 720 && width < 1100){
            params.width = width - 180;
        }else if (width >= 1100 && width < 1500){
            params.width = width - 220;
        }else {
            params.width = width - 240;
        }

        params.gravity = Gravity.CENTER;

        return params.width;
    }

    /**
     * Makes the window fill the screen with a transparent background. The return value is the
     * MATCH_PARENT constant, not a pixel width.
     */
    public int setupFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager systemService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(dm);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.gravity = Gravity.CENTER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 允许内容延伸到刘海区域
              params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // With these flags the window draws its own system bar backgrounds and lays out behind the
        // status bar, so the dialog content can reach the top edge.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        return params.width;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The progress dialog is created on the first call and reused afterwards. Any Throwable from
     * creating or showing it is printed and not rethrown, so the caller carries on.
     */
    public void showProgressDialog(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingProgress(getContext());
            }

            progressDialog.setMessage(message);
            progressDialog.show();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Clearing the reference means the next showProgressDialog builds a fresh dialog; exceptions
     * from dismissing are ignored.
     */
    public void closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Delivers a single int; what each value means is up to the dialog that fires it.
     */
    public interface Listener {
        public void onResult(int result);
    }
}
