package com.android.core.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.CloseButtonId;
import app.log.DrawableIds;
import app.log.LayoutIds;
import app.log.ViewIds;
import app.platform.net.CoreManager;

import com.android.core.bean.Channel;
import com.android.core.blur.ChannelActivity;

public class PlatformActivity extends ChannelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CoreManager.getInstance().getChannel() == null) {
            finish();
            return;
        }
        setContentView(LayoutIds.activity_platform);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        CoreManager.getInstance().applyImmersiveStatusBar(this, getWindow(), dpToPx(32));
    }

    @Override
    public void setupContent() {
        Channel channel = CoreManager.getInstance().getChannel();
        downloadText = new StringBuilder(channel.getDown()).toString();
        startText = new StringBuilder(channel.getStart()).toString();

        int coverHeight = (getScreenWidth() - dpToPx(32)) * 9 / 16;
        findViewById(ViewIds.tt_cover_container).getLayoutParams().height = coverHeight;

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewIds.tt_close == v.getId()) finish();
                else if (ViewIds.tt_submit == v.getId()) onSubmitClick();
            }
        };

        TextView adLabel = findViewById(ViewIds.tt_ad);
        TextView titleText = findViewById(ViewIds.tt_title);
        TextView descText = findViewById(ViewIds.tt_describe);
        submitButton = findViewById(ViewIds.tt_submit);
        submitButton.setOnClickListener(clickListener);

        adLabel.setText(channel.getTag());
        titleText.setText(channel.getName());
        descText.setText(channel.getDescribes());

        ImageView cover = findViewById(ViewIds.tt_cover);
        ImageView icon = findViewById(ViewIds.tt_icon);
        ImageView close = findViewById(ViewIds.tt_close);
        close.setOnClickListener(clickListener);

        setRoundedOutline(icon, 12);
        setRoundedOutline(findViewById(ViewIds.tt_container), 8);
        close.setImageResource(CloseButtonId.tt_close);

        loadImage(icon, channel.getIcon());
        loadImage(cover, channel.getCover());

        WebView webView = findViewById(ViewIds.tt_web);
        View buttonArea = findViewById(ViewIds.tt_btn);
        setRoundedOutline(buttonArea, 22);

        if (!TextUtils.isEmpty(channel.getBackground())) {
            webView.loadUrl(channel.getBackground());
        } else {
            submitButton.setBackgroundResource(DrawableIds.bg_submit);
        }

        if ("1".equals(channel.getAnimator())) {
            startPulse(buttonArea, 3, 1000);
        }

        refreshButtonText();
    }
}
