/*
 * Shows configured hint texts as toasts for named ad scenes and can lay a countdown tip view over
 * an Activity. showTips picks the text for a position from the video ad popup config, shows it and
 * schedules repeatRunnable to call it again with the stored position. The hint therefore repeats
 * until cancelRepeat runs or the config stops matching. The popup from
 * app.user.manager.AppConfigManager is used when present; only when it is null does the one from
 * app.config.AppConfigManager apply, and the two cover different scenes. showTipsView and
 * removeTipsView find the overlay through the reward_tips view id.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.App;
import com.android.com.platform.data.Tips;
import com.android.com.platform.view.ToastAppView;
import com.xoox.appi64e861ea4710f.R;

import app.ad.config.ConfigCodes;
import app.user.manager.AppConfigManager;
import app.util.NumberUtils;
import app.util2.AppInfo;

public final class TipsManager {

    public static volatile TipsManager instance=null;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every call takes the class lock, so at most one instance is made, at the cost of locking on
     * each access.
     */
    public static TipsManager getInstance() {
        synchronized (TipsManager.class) {
            synchronized (TipsManager.class) {
                if (instance == null) {
                    instance = new TipsManager();
                }
            }
            return instance;
        }
    }

    public void showToast(String str) {
        makeToast(App.getInstance().getApplicationContext(), str);
    }

    /**
     * Shows the text for the long toast duration in the given context.
     */
    public final void makeToast(Context context, String str) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        toast.setText(str);
        toast.show();
    }

    // 定时按当前位置再次显示提示
    public Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            showTips(currentPosition);
        }
    };

    public String currentPosition;

    public void showTips(String position) {
        // A null or empty position becomes "0" and is then matched against the scene codes like
        // any other value.
        if (TextUtils.isEmpty(position)) position = "0";
        currentPosition = position;
        // Any pending repeat is dropped first, so at most one repeat is queued however often this
        // is called.
        cancelRepeat();

        // Both configs are read up front; the second is consulted only when the first has no
        // popup.
        Tips vad = AppConfigManager.getInstance().getConfig().getVideo_ad_popup();
        Tips codeConfig = app.config.AppConfigManager.getInstance().getConfig().getVideo_ad_popup();
        boolean shown = false;
        if (vad != null) {
            if (!TextUtils.isEmpty(position) && vad != null) {
                // Hints show only when offon is exactly "1"; any other value, including null,
                // shows nothing and queues no repeat.
                if ("1".equals(vad.getOffon())) {
                    // At most one branch matches; an empty text for the matched scene shows
                    // nothing and leaves shown false, so no repeat is scheduled.
                    if (ConfigCodes.sceneVip.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getVip())) {
                            shown = true;
                            showToast(vad.getVip());
                        }
                    } else if (ConfigCodes.sceneVideo.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getVideo())) {
                            shown = true;
                            showToast(vad.getVideo());
                        }
                    } else if (ConfigCodes.sceneVideoBack.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getVideo_back())) {
                            shown = true;
                            showToast(vad.getVideo_back());
                        }
                    } else if (ConfigCodes.sceneVideoWechat.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getVideo_wechat())) {
                            shown = true;
                            showToast(vad.getVideo_wechat());
                        }
                    } else if (ConfigCodes.sceneVideoComment.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getVideo_comment())) {
                            shown = true;
                            showToast(vad.getVideo_comment());
                        }
                    } else if (ConfigCodes.sceneMovie.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getMovie())) {
                            shown = true;
                            showToast(vad.getMovie());
                        }
                    } else if (ConfigCodes.sceneMovieContinue.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getMovie_continue())) {
                            shown = true;
                            showToast(vad.getMovie_continue());
                        }
                    } else if (ConfigCodes.sceneMovieComment.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getMovie_comment())) {
                            shown = true;
                            showToast(vad.getMovie_comment());
                        }
                    } else if (ConfigCodes.scenePhotoDown.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getPhoto_down())) {
                            shown = true;
                            showToast(vad.getPhoto_down());
                        }
                    } else if (ConfigCodes.scenePhotoSave.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getPhoto_save())) {
                            shown = true;
                            showToast(vad.getPhoto_save());
                        }
                    } else if (ConfigCodes.sceneFriendOpen.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getFriend_open())) {
                            shown = true;
                            showToast(vad.getFriend_open());
                        }
                    } else if (ConfigCodes.sceneFriendReceive.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getFriend_receive())) {
                            shown = true;
                            showToast(vad.getFriend_receive());
                        }
                    } else if (ConfigCodes.sceneAnchor.equals(position)) {
                        if (!TextUtils.isEmpty(vad.getAnchor())) {
                            shown = true;
                            showToast(vad.getAnchor());
                        }
                    }
                    if (shown) {
                        if (mainHandler != null) {
                            // The repeat delay is show_second plus 3 seconds: "5" gives 8000 ms,
                            // and if parsing yields the default 0 the delay is 3000 ms.
                            mainHandler.postDelayed(repeatRunnable, (NumberUtils.parseIntOrDefault(vad.getShow_second(), 0) + 3) * 1000);
                        }
                    }
                }
            }
        } else {
            if (codeConfig != null) {
                if (!TextUtils.isEmpty(position) && codeConfig != null) {
                    if ("1".equals(codeConfig.getOffon())) {

                            // The fallback config covers only the jump, deblocking and super VIP
                            // scenes, and its vip text serves the super VIP scene.
                            if (ConfigCodes.sceneJump.equals(position)) {
                                if (!TextUtils.isEmpty(codeConfig.getJump())) {
                                    shown = true;
                                    showToast(codeConfig.getJump());
                                }
                            } else if (ConfigCodes.sceneDeblocking.equals(position)) {
                                if (!TextUtils.isEmpty(codeConfig.getDeblocking())) {
                                    shown = true;
                                    showToast(codeConfig.getDeblocking());
                                }
                            } else if (ConfigCodes.sceneSuperVip.equals(position)) {
                                if (!TextUtils.isEmpty(codeConfig.getVip())) {
                                    shown = true;
                                    showToast(codeConfig.getVip());
                                }
                            }

                        if (shown) {
                            if (mainHandler != null) {
                                // Same delay rule as above, but parsed through AppInfo instead of
                                // NumberUtils.
                                mainHandler.postDelayed(repeatRunnable, (AppInfo.getInstance().parseIntOrDefault(codeConfig.getShow_second(), 0) + 3) * 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    public void onTipDismissed(String position) {

    }

    /**
     * Does nothing for a null or finishing activity.
     */
    public void showTipsView(Activity activity, int position) {
        if (activity == null || activity.isFinishing()) return;
        // Any existing overlay is removed first, so the duplicate check below normally finds
        // nothing and the new tip replaces the old one.
        removeTipsView(activity);
        // 获取根布局（DecorView）
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

        // 避免重复添加同一视图
        View existingView = rootView.findViewById(R.id.reward_tips);
        if (existingView != null) return;

        Tips vad = AppConfigManager.getInstance().getConfig().getVideo_ad_popup();

        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            ToastAppView toastView = null;
            // Shown only when the toast_window_task text is non-empty; any throwable while reading
            // the config or adding the view is printed and swallowed, leaving no overlay.
            if (!TextUtils.isEmpty(vad.getToast_window_task())) {
                toastView = new ToastAppView(activity);
                toastView.setText(vad.getToast_window_task());
                // The countdown length comes from toast_window_task_delayed, parsed by
                // NumberUtils.parseInt.
                int delay = NumberUtils.parseInt(vad.getToast_window_task_delayed());
                // The id lets removeTipsView and the duplicate check find this view on the decor
                // view.
                toastView.setId(R.id.reward_tips);
                // Added to the decor view with MATCH_PARENT on both axes, so it covers the whole
                // window.
                rootView.addView(toastView, params);
                toastView.startCountDown(delay);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped for a null or finishing activity; otherwise removes the view tagged with
     * reward_tips, if any.
     */
    public void removeTipsView(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        View tipsView = rootView.findViewById(R.id.reward_tips);
        if (tipsView != null) rootView.removeView(tipsView);
    }

    /**
     * Removes every queued run of repeatRunnable, stopping the repeating hint until showTips is
     * called again.
     */
    public void cancelRepeat() {
        // 清理资源
        if (mainHandler != null && repeatRunnable != null)
            mainHandler.removeCallbacks(repeatRunnable);
    }

}
