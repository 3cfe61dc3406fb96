package com.android.muggy.player.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppInfo;
import app.util2.TabsManager;

import com.android.muggy.player.base.BaseController;
import com.xoox.app.R;

public class VerticalContronller extends BaseController implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.liao_layout_controller_vertical;
    }

    @Override
    public void setScrrenOrientation(int orientation) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setLockState(boolean open) {
        if (danmuButton != null) {
            danmuButton.setImageResource(open ? R.mipmap.liao_ddpvdz_ic_danmu_wsns_open : R.mipmap.liao_aeqzw_ic_danmu_itc_close);
        }
    }


    @Override
    public void setBufferProgress(int progress) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    public VerticalContronller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFullScreenChanged() {
        this.onSeekFinished(false);
    }

    @Override
    public void onPlayToggleClick() {

    }

    @Override
    public void onSeekFinished(boolean isVip) {

        VerticalContronller player = this;

        player.setBarVisibility(View.INVISIBLE, View.VISIBLE);

        if (player.tipsText != null) {
            if (player.tipsText.getVisibility() != View.VISIBLE) {
                player.tipsText.setVisibility(View.VISIBLE);
            }
            player.tipsText.setText(TabsManager.getInstance().getStrings().getMovie_vip_play2());
        }
        View deblockingButton = findViewById(R.id.deblocking);
        deblockingButton.setVisibility(View.VISIBLE);
        deblockingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VerticalContronller.this.eventListener != null) {
                    VerticalContronller.this.eventListener.onLockChanged(Boolean.FALSE);
                }
            }
        });

        if(player.seekBar!=null) {
            player.seekBar.setProgress(0);
        }
        if(player.currentTimeText!=null) {
            player.currentTimeText.setText("00:00");
        }

        if (eventListener != null) {
            eventListener.onLockChanged(isVip);
        }
    }

    @Override
    public void showErrorMessage(int code, String message) {

        VerticalContronller player = this;
        if (player.seekBar != null) {
            player.seekBar.setProgress(0);
        }
        player.setBarVisibility(View.INVISIBLE, View.VISIBLE);

        if (player.currentTimeText != null) {
            player.currentTimeText.setText("00:00");
        }
    }

    @Override
    public void showLoadingView() {
        VerticalContronller player = this;
        player.setBarVisibility(View.INVISIBLE, View.VISIBLE);
    }

    @Override
    public void hideControls() {
        VerticalContronller player = this;
        player.setBarVisibility(View.INVISIBLE, View.VISIBLE);
    }

    @Override
    public void showControls() {
        VerticalContronller player = this;
        player.setBarVisibility(View.VISIBLE, View.INVISIBLE);
    }

    @Override
    public void startPlayback() {
        VerticalContronller player = this;
        player.setBarVisibility(View.INVISIBLE, View.VISIBLE);
    }

    @Override
    public void onPlayerError() {
        VerticalContronller player = this;
        player.setBarVisibility(View.INVISIBLE, View.INVISIBLE);
    }

    @Override
    public void updateProgress(long total, long current) {
        VerticalContronller player = this;

        if (player.seekBar != null) {
            int position;

            if (player.duration > 0) {
                position = (int) (((float) current / (float) player.duration) * 1000);
            } else {
                position = (int) (((float) current / (float) total) * 1000);
            }

            if (!player.seeking) {
                player.seekBar.setProgress(position);
            }

            if (player.tipsText != null) {
                if (player.tipsText.getVisibility() != View.VISIBLE) {
                    player.tipsText.setVisibility(View.VISIBLE);
                }
                player.tipsText.setText(String.format(TabsManager.getInstance().getStrings().getMovie_try(), AppInfo.getInstance().formatDuration(total - current)));
            }

            if (!player.seeking) {
                if (player.currentTimeText != null) {
                    if (player.duration <= 0) {
                        player.totalTimeText.setText(AppInfo.getInstance().formatDuration(total));
                    }
                    String timeText = AppInfo.getInstance().formatDuration(current);
                    player.currentTimeText.setText(timeText);
                }
            }
        }
    }

    public final void setBarVisibility(int progressVisibility, int buttonVisibility) {
        VerticalContronller surfacePlayer = this;
        if (surfacePlayer.loadingBar != null) {
            surfacePlayer.loadingBar.setVisibility(progressVisibility);
        }
        if (surfacePlayer.startButton != null) {
            surfacePlayer.startButton.setVisibility(buttonVisibility);
        }
    }

    @Override
    public void setTotalTime(String time) {
        VerticalContronller player = this;
        if (!TextUtils.isEmpty(time)) {
            try {
                player.duration = AppInfo.getInstance().parseInt(time) * 1000;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (player.totalTimeText != null) {
                    String timeText = AppInfo.getInstance().formatDuration(player.duration);
                    player.totalTimeText.setText(timeText);
                }
            }
        }
    }

    public VerticalContronller(@NonNull Context context) {
        this(context, null);
    }

    public VerticalContronller(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
