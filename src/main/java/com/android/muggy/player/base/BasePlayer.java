/*
 * Hosts one video player view whose video surface and danmu overlay come from the shared
 * PlaybackManager singleton, so a single surface and a single danmu view are moved between player
 * views rather than recreated. The constructor inflates the subclass layout, installs a default
 * VerticalContronller and registers the view as the current player. startPlayback attaches or
 * creates the surface and asks the manager to play. enterFullScreen builds a second instance of
 * the same subclass in the window decor view, copies the display fields over and moves surface and
 * danmu into it; exitFullScreen reverses this onto the original player. PlaybackListener callbacks
 * are forwarded to the controller, and controller clicks come back through the listener wired in
 * setController.
 */
package com.android.muggy.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.playback.PlaybackListener;
import app.core.media.player.manager.PlaybackManager;
import app.util2.AppInfo;

import com.android.muggy.movie.entity.Barrage;
import com.android.muggy.player.controller.HorizontalContronller;
import com.android.muggy.player.controller.VerticalContronller;
import com.android.muggy.player.view.TextureViewContainer;
import com.android.muggy.view.DanmuPaserView;
import com.xoox.app.R;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class BasePlayer<V extends BaseController> extends FrameLayout implements PlaybackListener {

    public String cover;
    /**
     * Playback address. setDataResource also pushes it to PlaybackManager, and an empty value
     * makes a play click show a toast instead of playing.
     */
    public String dataResource;
    public DeblockingListener deblockingListener;
    /**
     * Gates playback: while it is "1", a play click goes to
     * deblockingListener.onDeblockingClicked(null) instead of playing, and the default "1" keeps
     * that gate on until setMark changes it.
     */
    public String mark = "1";
    //1 为横屏全屏，0 为竖屏
    public int screenOrientation = 0;
    public String title;
    public String totalTime;
    /**
     * Checked before mark: "1" sends play clicks to onVipRequired, while the default "0" lets the
     * check fall through to mark.
     */
    public String unlockedStatus = "0";
    /**
     * Replaced through setController. It stays null only if the layout lacks player_controller,
     * which is why each callback below checks it.
     */
    public V controller;
    /**
     * Tears down the shared video surface, and does nothing when the layout has no surface_view.
     * The manager reference is cleared before the container is emptied, so the next startPlayback
     * goes through attachSurface's create branch and builds a new TextureViewContainer.
     */
    public final void removeSurfaceView() {

        BasePlayer surfacePlayer = this;
        FrameLayout surfaceView = surfacePlayer.findViewById(R.id.surface_view);
        if (surfaceView != null) {
            TextureViewContainer container = PlaybackManager.getInstance().getSurfaceView();
            if (container != null) {
                try {
                    // Any error while dropping the texture view's drawing cache is printed and
                    // ignored, so the manager reference is still cleared.
                    container.getTextureView().destroyDrawingCache();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            PlaybackManager.getInstance().setSurfaceView(null);
            surfaceView.removeAllViews();
        }
    }

    /**
     * Called from the constructor before subclass fields are initialised, so the returned layout
     * id must not depend on them.
     */
    public abstract int getLayoutResId();

    /**
     * Every instance, including the full-screen copy built in enterFullScreen, installs the
     * default controller through setController(null) and registers itself as the manager's current
     * player.
     */
    public BasePlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        BasePlayer surfacePlayer = this;

        inflate(context, getLayoutResId(), surfacePlayer);

        surfacePlayer.setController(null);
        //记录当前播放器
        PlaybackManager.getInstance().setCurrentPlayer(surfacePlayer);
    }

    public void resumeFromBackground() {
        PlaybackManager.getInstance().resumeFromBackground();
    }

    /**
     * Does nothing when already in full screen or when the context is not an Activity. The copy is
     * created reflectively through a public constructor taking only a Context, which the subclass
     * must declare. If that fails, the exception is printed, and the landscape request and the
     * original-player mark already made stay in place. Both this player and the copy hold
     * orientation 1 afterwards, so either can later call exitFullScreen.
     */
    public void enterFullScreen() {
        BasePlayer surfacePlayer = this;

        if (1 == surfacePlayer.screenOrientation) {
            return;
        }

        Activity activity = AppInfo.getInstance().asActivity(surfacePlayer.getContext());
        if (activity != null) {
            surfacePlayer.setScrrenOrientation(1);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (decorView != null) {
                //只能添加一个view
                View windowPanel = decorView.findViewById(R.id.full_screen_window);
                // Drops a leftover full_screen_window so the decor view holds at most one
                // full-screen player.
                if (windowPanel != null) {
                    decorView.removeView(windowPanel);
                }
                //首先标记全屏播放器的来源播放器
                PlaybackManager.getInstance().setOriginalPlayer(surfacePlayer);
                //添加一个全屏的播放器
                try {
                    //构建一个新的播放器
                    BasePlayer fullPlayer = surfacePlayer.getClass().getConstructor(Context.class).newInstance(surfacePlayer.getContext());
                    fullPlayer.setBackgroundColor(Color.parseColor("#000000"));
                    // The id lets this method and exitFullScreen find and remove the panel from
                    // the decor view.
                    fullPlayer.setId(R.id.full_screen_window);
                    PlaybackManager.getInstance().setFullScreenPlayer(fullPlayer);
                    decorView.addView(fullPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    //设置控制器
                    fullPlayer.setController(new HorizontalContronller(fullPlayer.getContext()));
                    // These setters run after the HorizontalContronller is installed, so
                    // orientation, total time and title reach it rather than the vertical
                    // controller the copy's constructor created; setDataResource also re-sends the
                    // URL to the manager.
                    fullPlayer.setScrrenOrientation(1);
                    fullPlayer.setMark(this.mark);
                    fullPlayer.setDataResource(this.dataResource);
                    fullPlayer.setTotalTime(this.totalTime);
                    fullPlayer.setTitle(this.title);
                    fullPlayer.setUnlockedStatus(this.unlockedStatus);
                    fullPlayer.setCover(this.cover);

                    //添加播放容器
                    attachSurface(fullPlayer, false);
                    //添加弹幕容器
                    attachDanmuView(fullPlayer);
                    // Made current only after surface and danmu have moved, overriding the
                    // registration the copy's constructor already did.
                    PlaybackManager.getInstance().setCurrentPlayer(fullPlayer);
                    //刷新进度
                    PlaybackManager.getInstance().refresh();

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes true, so the first call creates the shared surface when the manager has none; later
     * calls just move the existing one into this player.
     */
    public void startPlayback(String url) {
        BasePlayer surfacePlayer = this;
        attachSurface(surfacePlayer, true);
        PlaybackManager.getInstance().playUrl(url);
    }

    public void onPlayStart() {

    }

    public void onPlayPause() {

    }

    public void onPlayStop() {

    }

    /**
     * post queues the update on the controller's UI thread, so it runs there whatever thread
     * reports progress. The final parameters are captured by the runnable.
     */
    @Override
    public void onProgress(final long total, final long current) {
        BasePlayer surfacePlayer = this;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.post(new Runnable() {
                @Override
                public void run() {
                    surfacePlayer.controller.updateProgress(total, current);
                }
            });
        }
    }

    /**
     * In full screen, the original player is looked up before exitFullScreen, because that call
     * removes the full-screen copy and moves the surface back. In both controllers shown,
     * onFullScreenChanged calls onSeekFinished(false), which resets progress and reports
     * onLockChanged back through the listener set in setController.
     */
    @Override
    public void onCompletion() {
        BasePlayer surfacePlayer = 1 == this.screenOrientation ? PlaybackManager.getInstance().getOriginalPlayer() : this;
        if (1 == this.screenOrientation) {
            this.exitFullScreen();
            surfacePlayer.onPlayPause();
            if (surfacePlayer.controller != null) {
                // The repeat call is posted with a 600 ms delay on the original controller's
                // queue, after the portrait request made by exitFullScreen.
                surfacePlayer.controller.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        surfacePlayer.onPlayPause();

                        if (null != surfacePlayer.controller) {
                            surfacePlayer.controller.onFullScreenChanged();
                        }

                    }
                }, 600);
            }
        } else {
            if (surfacePlayer.controller != null) {
                surfacePlayer.controller.onFullScreenChanged();
            }
        }
    }

    @Override
    public void onPreparing() {
        BasePlayer surfacePlayer = this;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.showControls();
        }
    }

    @Override
    public void onBuffering() {
        BasePlayer surfacePlayer = this;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.hideControls();
        }
    }

    @Override
    public void onPlaying() {
        BasePlayer surfacePlayer = this;
        surfacePlayer.onPlayStop();

        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.onPlayerError();
        }
        if (surfacePlayer.deblockingListener != null) {
            surfacePlayer.deblockingListener.onReplay();
        }
    }

    @Override
    public void onPlayRequested(String url) {
        BasePlayer surfacePlayer = this;
        surfacePlayer.startPlayback(url);
    }

    @Override
    public void onReady() {
        BasePlayer surfacePlayer = this;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.showLoadingView();
        }
    }

    @Override
    public void onBufferProgress(int percent) {
        BasePlayer surfacePlayer = this;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.setBufferProgress(percent);
        }
    }

    /**
     * Adds items to the single danmu view held by the manager, so they appear in whichever player
     * currently hosts it.
     */
    public void attachBarrage(List<Barrage> items) {
        BasePlayer surfacePlayer = this;
        DanmuPaserView danmuView = PlaybackManager.getInstance().getDanmuView(surfacePlayer.getContext());
        danmuView.addBarrages(items);
    }

    @Override
    public void onError(int code, String message) {
        // exitFullScreen returns at once when orientation is 0, so this unconditional call only
        // has an effect in full screen.
        BasePlayer surfacePlayer = 1 == this.screenOrientation ? PlaybackManager.getInstance().getOriginalPlayer() : this;
        this.exitFullScreen();
        surfacePlayer.onPlayPause();
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.showErrorMessage(code, message);
        }
    }

    @Override
    public void onPause() {
        BasePlayer surfacePlayer = this;
        surfacePlayer.onPlayPause();
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.startPlayback();
        }
    }


    /**
     * Moves the shared danmu view out of its current parent into the given player's
     * danmu_container. It is detached first because Android's addView rejects a child that already
     * has a parent. Does nothing if the layout has no danmu_container.
     */
    public final void attachDanmuView(BasePlayer player) {
        BasePlayer surfacePlayer = this;
        FrameLayout danmuContainer = player.findViewById(R.id.danmu_container);
        if (danmuContainer != null) {
            DanmuPaserView danmuView = PlaybackManager.getInstance().getDanmuView(surfacePlayer.getContext());
            AppInfo.getInstance().removeFromParent(danmuView);
            danmuContainer.removeAllViews();
            danmuContainer.addView(danmuView);
        }
    }

    /**
     * Moves the manager's shared surface into currentPlayer's surface_view container, detaching it
     * from its old parent first. When the manager has none, createIfMissing decides: true builds a
     * TextureViewContainer and registers it, false leaves the container empty. For example,
     * enterFullScreen passes false, so if playback never started, the full-screen copy shows no
     * surface.
     */
    public final void attachSurface(BasePlayer currentPlayer, boolean createIfMissing) {
        if (currentPlayer != null) {
            FrameLayout currentContainer = currentPlayer.findViewById(R.id.surface_view);
            if (currentContainer != null) {
                FrameLayout surfaceView = PlaybackManager.getInstance().getSurfaceView();
                AppInfo.getInstance().removeFromParent(surfaceView);
                currentContainer.removeAllViews();
                if (surfaceView != null) {
                    currentContainer.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    surfaceView.requestLayout();
                } else if (createIfMissing) {
                    TextureViewContainer container = new TextureViewContainer(currentPlayer.getContext());
                    currentContainer.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    currentContainer.requestLayout();
                    PlaybackManager.getInstance().setSurfaceView(container);
                }
            }
        }
    }

    public void setDanmuEnabled(boolean isOpen) {
        BasePlayer surfacePlayer = this;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.setDanmuOpen(isOpen);
        }
    }

    /**
     * Re-initialises the shared danmu view, then re-attaches it to this player wherever it was
     * hosted before.
     */
    public void reloadDanmu() {
        BasePlayer surfacePlayer = this;
        DanmuPaserView danmuView = PlaybackManager.getInstance().getDanmuView(surfacePlayer.getContext());
        danmuView.init();
        attachDanmuView(surfacePlayer);
    }

    /**
     * Acts only if the layout has player_controller. A null argument installs a new
     * VerticalContronller through an unchecked cast to V. The old controller is detached and
     * dropped before the new one is wired and added.
     */
    public void setController(V controller) {
        BasePlayer surfacePlayer = this;
        FrameLayout controllerContainer = surfacePlayer.findViewById(R.id.player_controller);
        if (controllerContainer != null) {
            AppInfo.getInstance().removeFromParent(surfacePlayer.controller);
            controllerContainer.removeAllViews();

            if (surfacePlayer.controller != null) {
                surfacePlayer.controller.onPlayToggleClick();
                surfacePlayer.controller = null;
            }

            if (controller != null) {
                surfacePlayer.controller = controller;
            } else {
                surfacePlayer.controller = (V) new VerticalContronller(surfacePlayer.getContext());
            }

            surfacePlayer.controller.setEventListener(new BaseController.ControllerListener() {
                @Override
                public void onPlayToggleClick() {
                    if (1 == surfacePlayer.screenOrientation) {
                        surfacePlayer.exitFullScreen();
                    }

                    // Gates are checked in this order: unlockedStatus "1", then mark "1", then an
                    // empty dataResource, and the manager plays only when all three pass. With the
                    // defaults (mark "1", unlockedStatus "0"), a click ends at
                    // onDeblockingClicked(null).
                    if ("1".equals(surfacePlayer.unlockedStatus)) {
                        if (surfacePlayer.deblockingListener != null) {
                            surfacePlayer.deblockingListener.onVipRequired();
                        }
                        return;
                    }
                    if ("1".equals(surfacePlayer.mark)) {
                        if (surfacePlayer.deblockingListener != null) {
                            surfacePlayer.deblockingListener.onDeblockingClicked(null);
                        }
                        return;
                    }

                    if (TextUtils.isEmpty(surfacePlayer.dataResource)) {
                        Toast.makeText(surfacePlayer.getContext(), "缺少播放地址", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    PlaybackManager.getInstance().play();

                }

                @Override
                public void onBackClick() {
                    BasePlayer.this.backOrExit();
                }

                @Override
                public void onDanmuClick() {
                    BasePlayer.this.onPlayStart();
                }

                @Override
                public void onFullScreenClick() {
                    // Toggles: leaves full screen when in it, otherwise enters it.
                    if (1 == surfacePlayer.screenOrientation) {
                        surfacePlayer.exitFullScreen();
                        return;
                    }
                    surfacePlayer.enterFullScreen();
                }


                @Override
                public void onLockChanged(Boolean lock) {
                    // Reached from the controllers' onSeekFinished and from the vertical
                    // deblocking button. It leaves full screen first, then forwards the lock value
                    // unchanged, including null.
                    if (1 == surfacePlayer.screenOrientation) {
                        surfacePlayer.exitFullScreen();
                    }
                    if (surfacePlayer.deblockingListener != null) {
                        surfacePlayer.deblockingListener.onDeblockingClicked(lock);
                    }

                }
            });
            controllerContainer.addView(surfacePlayer.controller, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Also sets the manager's URL, so every full-screen transition that copies fields re-sends the
     * address.
     */
    public void setDataResource(String dataResource) {
        BasePlayer surfacePlayer = this;
        surfacePlayer.dataResource = dataResource;
        PlaybackManager.getInstance().setUrl(surfacePlayer.dataResource);
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setOnDeblockingListener(DeblockingListener listener) {
        BasePlayer surfacePlayer = this;
        surfacePlayer.deblockingListener = listener;
    }

    /**
     * Keeps the controller told of the orientation; both controllers shown ignore the value.
     */
    public void setScrrenOrientation(int orientation) {
        BasePlayer surfacePlayer = this;
        surfacePlayer.screenOrientation = orientation;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.setScrrenOrientation(orientation);
        }
    }

    public void setTitle(String title) {
        BasePlayer surfacePlayer = this;
        surfacePlayer.title = title;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.setTitle(surfacePlayer.title);
        }
    }

    public void setTotalTime(String totalTime) {
        BasePlayer surfacePlayer = this;
        surfacePlayer.totalTime = totalTime;
        if (surfacePlayer.controller != null) {
            surfacePlayer.controller.setTotalTime(surfacePlayer.totalTime);
        }
    }

    public void setUnlockedStatus(String unlockedStatus) {
        this.unlockedStatus = unlockedStatus;
    }

    /**
     * In full screen, back only returns to portrait; otherwise it triggers the hosting activity's
     * back handling.
     */
    public final void backOrExit() {
        BasePlayer surfacePlayer = this;
        if (1 == surfacePlayer.screenOrientation) {
            exitFullScreen();
        } else {
            Activity activity = AppInfo.getInstance().asActivity(surfacePlayer.getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    public void destroyPlayer() {
        removeSurfaceView();
        if (this.controller != null) {
            this.controller.onPlayToggleClick();
        }
        PlaybackManager.getInstance().release();
    }

    public void pauseInBackground() {
        PlaybackManager.getInstance().pauseInBackground();
    }

    /**
     * Works from either the original or the full-screen copy, since both hold orientation 1.
     * Fields are copied from this player onto the original, so changes made in full screen carry
     * back. Nothing changes if the context is not an Activity.
     */
    public void exitFullScreen() {
        BasePlayer surfacePlayer = this;
        if (surfacePlayer.screenOrientation == 0) {
            return;
        }
        Activity activity = AppInfo.getInstance().asActivity(surfacePlayer.getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //移除全屏播放器
            BasePlayer fullPlayer = PlaybackManager.getInstance().getFullScreenPlayer();
            if (fullPlayer != null) {
                //播放视频移除
                AppInfo.getInstance().removeFromParent(PlaybackManager.getInstance().getSurfaceView());

                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                //只能添加一个view
                View windowPanel = decorView.findViewById(R.id.full_screen_window);
                // Removes by id lookup first, falling back to the manager's reference if no panel
                // with that id is found.
                if (windowPanel != null) {
                    decorView.removeView(windowPanel);
                } else {
                    decorView.removeView(fullPlayer);
                }

                PlaybackManager.getInstance().setFullScreenPlayer(null);

            }

            BasePlayer originalPlayer = PlaybackManager.getInstance().getOriginalPlayer();

            if (originalPlayer != null) {
                //恢复UI
                originalPlayer.setScrrenOrientation(0);
                originalPlayer.setMark(surfacePlayer.mark);
                originalPlayer.setDataResource(surfacePlayer.dataResource);
                originalPlayer.setTotalTime(surfacePlayer.totalTime);
                originalPlayer.setTitle(surfacePlayer.title);
                originalPlayer.setUnlockedStatus(surfacePlayer.unlockedStatus);
                originalPlayer.setCover(surfacePlayer.cover);

                // The original becomes current again before the surface and danmu move back and
                // the progress refresh runs.
                PlaybackManager.getInstance().setCurrentPlayer(originalPlayer);
                //播放视频移回原播放器
                attachSurface(originalPlayer, false);
                attachDanmuView(originalPlayer);
                //刷新进度
                PlaybackManager.getInstance().refresh();
            }
        }
    }

    /**
     * Callbacks to the host. onDeblockingClicked gets null from a play click while mark is "1",
     * and a controller's value through onLockChanged. onReplay is called from onPlaying.
     * onVipRequired is called from a play click while unlockedStatus is "1".
     */
    public interface DeblockingListener {
        void onDeblockingClicked(Boolean lock);
        void onReplay();
        void onVipRequired();
    }

    public BasePlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
