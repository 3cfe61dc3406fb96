/*
 * Holds the promoted app's Channel in one shared instance, plus two UI helpers for the promotion
 * dialog: scale animation values and a transparent status bar. channel is a public field with no
 * setter here, so it is assigned directly, and getChannel returns null until that happens.
 */
package app.platform.net;

import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.core.bean.Channel;

/**
 * 推广弹窗的数据与界面辅助
 */
public final class CoreManager {

    public static volatile CoreManager instance;
    public Channel channel;//推广的应用

    public static CoreManager getInstance() {
        if (instance == null) {
            synchronized (CoreManager.class) {
                if (instance == null) {
                    instance = new CoreManager();
                }
            }
        }
        return instance;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * 按钮呼吸动画：放大 scale% 再回到原大小
     */
    public PropertyValuesHolder[] createScaleHolders(float scale) {
        // scale is a percentage: 10 gives to = 1.1, so the view goes 1 → 1.1 → 1 on both axes.
        float to = 1f + scale / 100f;
        return new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, to, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, to, 1f)};
    }

    /**
     * 透明状态栏，内容下移 topPadding
     */
    public void applyImmersiveStatusBar(Activity activity, Window window, int topPadding) {
        // On API 21 and above, the status bar becomes transparent and the layout is drawn behind
        // it. Below 21, only the padding step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Replaces any existing padding on the content view, with zero on the left, right and
        // bottom.
        activity.findViewById(android.R.id.content).setPadding(0, topPadding, 0, 0);
    }
}
