/*
 * Dialog for the second step of the box flow. The constructor fills its title, subtitle and button
 * text from the remote text config. The close image dismisses the dialog, and tapping sucessful_ok
 * reports 1 to the BaseDialog listener.
 */
package com.android.chase.friend.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ad.AppConfig2;

import com.android.chase.base.BaseDialog;
import com.xoox.app.R;

public class SucessfulDilog extends BaseDialog {
    public SucessfulDilog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sucessful_tip);
        findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.sucessful_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ShowDialog, nothing is dismissed here when no listener is set, so closing
                // is left to the listener or the close image.
                showCount=1;
                if(listener!=null){
                    listener.onResult(showCount);
                }

            }
        });

        TextView title = findViewById(R.id.dialog_pay_tiltie);
        title.setText(AppConfig2.getInstance().getJsons().getBox_dialog_title());

        TextView subTitle = findViewById(R.id.dialog_subtitle);
        subTitle.setText(AppConfig2.getInstance().getJsons().getBox_dialog_subtitle());

        TextView tips = findViewById(R.id.sucessful_btn);
        tips.setText(AppConfig2.getInstance().getJsons().getBox_dialog_btn());



    }

    @Override
    public void initViews() {
    }
}
