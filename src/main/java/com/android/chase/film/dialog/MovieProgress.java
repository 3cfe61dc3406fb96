/*
 * A BaseDialog, built with a null context, whose initViews sets the loading label to the remote
 * config's VIP-loading text.
 */
package com.android.chase.film.dialog;

import android.widget.TextView;

import app.ad.AppConfig2;

import com.android.chase.base.BaseDialog;
import com.xoox.app.R;

public class MovieProgress extends BaseDialog {
    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.dialog_loading)).setText(AppConfig2.getInstance().getJsons().getMovie_vip_loading());
    }

    protected MovieProgress() {
        super(null);
    }
}
