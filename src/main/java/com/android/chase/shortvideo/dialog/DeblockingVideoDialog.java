/*
 * Shows a two-button dialog whose button labels come from AppConfig2's JSON config and whose body
 * text is set through setDialogContent. A click on either button stores a result in the inherited
 * showCount field, 0 for cancel and 1 for the lock button. It then dismisses the dialog and passes
 * that value to the inherited listener, if one is set.
 */
package com.android.chase.shortvideo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.NumberUtils;
import app.ad.AppConfig2;

import com.android.chase.base.BaseDialog;
import com.xoox.appi64e861ea4710f.R;

public class DeblockingVideoDialog extends BaseDialog {

    public DeblockingVideoDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_deblock_video);
        setupWrapContentWidth();
    }

    @Override
    public void initViews() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();

                if (viewId == R.id.btn_cancel) {
                    showCount=0;

                } else if (viewId == R.id.btn_lock) {
                    showCount=1;
                }
                dismiss();
                // Qualified with the outer class because the local OnClickListener variable named
                // listener hides the dialog's own listener field.
                if (null != DeblockingVideoDialog.this.listener) {
                    DeblockingVideoDialog.this.listener.onResult(showCount);
                }

            }
        };

        TextView cancelButton = findViewById(R.id.btn_cancel);
        TextView lockButton = findViewById(R.id.btn_lock);
        cancelButton.setText(AppConfig2.getInstance().getJsons().getText_think());
        lockButton.setText(AppConfig2.getInstance().getJsons().getText_deblock());

        cancelButton.setOnClickListener(listener);
        lockButton.setOnClickListener(listener);

    }
    public void setDialogContent(String content) {
        // Looks up dialog_content in the layout set in the constructor and shows the text after
        // NumberUtils.formatContent has formatted it.
        TextView contentText = (TextView) findViewById(R.id.dialog_content);
        contentText.setText(NumberUtils.formatContent(content));
    }
}
