/*
 * Reuses WebViewActivity but loads the game_url from the app config instead of the intent's url
 * extra.
 */
package com.android.muggy.game.activity;

import app.config.AppConfigManager;

import com.android.muggy.h5.WebViewActivity;

/**
 * 小游戏页（马甲包/黑名单时的伪装页）：显示配置的 game_url
 */
public class FullGameActivity extends WebViewActivity {

    @Override
    public String getUrl() {
        return AppConfigManager.getInstance().getConfig().getGame_url();
    }
}
