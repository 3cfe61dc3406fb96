/*
 * Dialog for the first step of the box flow. It shows a picture with a title and description, and
 * reports which button was tapped as a count through the BaseDialog listener: 1 for dialog_pay and
 * 2 for look_open. If no listener is set, either button just closes the dialog. All texts come
 * from the remote text config, and the close image dismisses the dialog.
 */
package com.android.chase.friend.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.AppConfig2;

import com.android.chase.base.BaseDialog;
import com.xoox.app.R;

public class ShowDialog extends BaseDialog {

    public ShowDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_show_grils);
        findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showCount comes from BaseDialog. With a listener set, the listener rather than
                // this dialog decides whether to dismiss.
                showCount=1;
                if(listener!=null){
                    listener.onResult(showCount);
                }else{
                    dismiss();
                }

            }
        });
    }

    /**
     * A type above 0 switches to the boy picture and the alternate title and description. A type
     * of 0 or below leaves whatever is already shown.
     */
    public void refreshGirls(int type){

        if(type>0){
            ImageView imageView = findViewById(R.id.image_girls);
            imageView.setImageResource(R.mipmap.ic_bg_boy_box);
            TextView title = findViewById(R.id.tite_grils);
            title.setText(AppConfig2.getInstance().getJsons().getBox_title());
            TextView says = findViewById(R.id.more_girls);
            says.setText(AppConfig2.getInstance().getJsons().getBox_desc());
        }

    }



    @Override
    public void initViews() {
        TextView title = findViewById(R.id.tite_grils);
        title.setText(AppConfig2.getInstance().getJsons().getBox_girl_title());

        TextView desc = findViewById(R.id.more_girls);
        desc.setText(AppConfig2.getInstance().getJsons().getBox_girl_subtitle());

        TextView btn = findViewById(R.id.look_open);
        btn.setText(AppConfig2.getInstance().getJsons().getBox_girl_btn());

        TextView tips = findViewById(R.id.dialog_pay);
        tips.setText(AppConfig2.getInstance().getJsons().getBox_girl_tips());
        // look_open is wired here rather than in the constructor and reports 2, so the caller can
        // tell it apart from dialog_pay.
        findViewById(R.id.look_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCount=2;
                if(listener!=null){
                    listener.onResult(showCount);
                }else{
                    dismiss();
                }
            }
        });
    }
}
