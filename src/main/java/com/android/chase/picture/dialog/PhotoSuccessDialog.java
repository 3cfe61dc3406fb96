/*
 * Shows a result text in a dialog that cannot be cancelled and lets the user copy a stored URL to
 * the clipboard. Callers construct it, call showContent to set the text and URL, and then show it.
 * initViews wires the close and submit buttons. Submit reads the downloadUrl field at click time,
 * so the URL last passed to showContent is the one copied.
 */
package com.android.chase.picture.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ad.AppConfig2;
import app.util.NumberUtils;
import app.util.ToastUtils;

import com.android.chase.base.BaseDialog;
import com.xoox.appi64e861ea4710f.R;

public class PhotoSuccessDialog extends BaseDialog {

    /**
     * Set by showContent; when it is null or empty, the submit button does nothing.
     */
    public String downloadUrl;

    public PhotoSuccessDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_photo_deblock_success);
        setupWrapContentWidth();

        // Back presses and outside touches do not dismiss the dialog, so the close button is what
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.dialog_close:
                        dismiss();
                        break;
                    case R.id.dialog_submit:
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            NumberUtils.copyText(getContext(), downloadUrl);
                            ToastUtils.show(AppConfig2.getInstance().getJsons().getText_copy());
                        }
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(listener);
        findViewById(R.id.dialog_submit).setOnClickListener(listener);
    }

    public void showContent(String content, String url) {
        downloadUrl = url;
        TextView contentTv = (TextView) findViewById(R.id.dialog_content);
        contentTv.setText(content);
    }
}
