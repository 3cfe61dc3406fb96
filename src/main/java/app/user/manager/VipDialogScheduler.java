/*
 * Schedules a one-off prompt for non-VIP users on the main thread after a delay taken from the app
 * config. Scheduling clears any earlier pending callback first, so only the latest schedule fires.
 * VIP status is checked both when scheduling and when the delay ends. When the delay ends, it
 * shows a dialog over the current activity if one is alive; otherwise it starts UserActivity in a
 * new task.
 */
package app.user.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.NumberUtils;

import com.android.App;
import com.android.chase.comment.bean.AppConfigBean;
import com.android.chase.user.dialog.HYSuperUserDialog;
import com.android.chase.user.widget.UserActivity;

public class VipDialogScheduler {
    public volatile static VipDialogScheduler instance;

    public static VipDialogScheduler getInstance() {
        synchronized (VipDialogScheduler.class) {
            synchronized (VipDialogScheduler.class) {
                if (instance == null) {
                    instance = new VipDialogScheduler();
                }
            }
        }
        return instance;
    }

    public Handler handler;
    public boolean dialogShown = false;

    public void scheduleVipDialog() {
        AppConfigBean config = AppConfigManager.getInstance().getConfig();
        // delayed_show_vip is a count of seconds as text; an empty value means show with no delay.
        String delay_time = config.getDelayed_show_vip();
        scheduleFromConfig(delay_time);

    }

    public void scheduleShow(long ms) {

        if (handler != null) {
            {
                // 移除消息队列中所有消息和回调
                handler.removeCallbacksAndMessages(null);
                // 移除 what 为 0 的消息
                handler.removeMessages(0);
            }
        }

        // A VIP user gets no new schedule, and any earlier pending callback has already been
        // removed above.
        boolean hasVip = UserSession.getInstance().isVip();
        if (hasVip) {
            return;
        }
        cancelPending();

        if (handler == null) {
            // The Handler is bound to the main looper, so the runnable runs on the UI thread
            // whatever thread scheduled it.
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean vip = UserSession.getInstance().isVip();
                if (!vip) {
                    showDialog();
                }

            }
        }, ms);

    }

    public void scheduleFromConfig(String delaySecondStr) {
        if (TextUtils.isEmpty(delaySecondStr)) {
            delaySecondStr = "0";
        }
        try {
            long delaySeconds = NumberUtils.parseSeconds(delaySecondStr);
            // Example: "5" becomes 5000 ms. Any parse failure is caught and printed, nothing new
            // is scheduled, and any earlier pending callback stays in place.
            scheduleShow(delaySeconds * 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    public void cancelPending() {
        if (handler != null) {
            {
                // 移除消息队列中所有消息和回调
                handler.removeCallbacksAndMessages(null);
                // 移除 what 为 0 的消息
                handler.removeMessages(0);
            }
        }
    }

    public final Activity getCurrentActivity() {
        return App.getInstance().getCurrentActivity();
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public final void showDialog() {

        // dialogShown changes only through setDialogShown; this method never sets it.
        if (isDialogShown()) {
            return;
        }
        Activity act = getCurrentActivity();
        // A finishing activity cannot host a dialog, so this falls back to launching UserActivity
        // from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        if (act != null && !act.isFinishing()) {
            try {
                HYSuperUserDialog dialog = new HYSuperUserDialog(getCurrentActivity());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onDialogDismissed();
                    }
                });
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                Context context = App.getInstance().getContext();
                Intent intent = new Intent(context, UserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }


    }

    public final void onDialogDismissed() {
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }
}
