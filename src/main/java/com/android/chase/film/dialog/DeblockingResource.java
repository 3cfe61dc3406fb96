/*
 * A centered confirmation dialog: the close button only dismisses it, while the submit button,
 * labeled from the remote text config, dismisses it and then notifies the SubmitListener if one
 * was set. Callers build it with create, chain setContent and setListener, then call show.
 * setContent works before show because the layout is set in the constructor.
 */
package com.android.chase.film.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ad.AppConfig2;

import com.android.chase.base.BaseDialog;
import com.android.chase.comment.widget.ShapeTextView;
import com.xoox.app.R;

public class DeblockingResource extends BaseDialog {


    public DeblockingResource(Context context) {
        super(context, R.style.CenterStyle2);
        setContentView(R.layout.dialog_deblocking_resource);
        setupWrapContentWidth();
    }

    public static DeblockingResource create(Context context) {
        return new DeblockingResource(context);
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ShapeTextView button = findViewById(R.id.btn_submit);
        button.getPaint().setFakeBoldText(true);
        button.setText(AppConfig2.getInstance().getJsons().getMovie_start_unlocker());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs with this dialog already
                // gone; with no listener set, submit acts like close.
                dismiss();
                if (submitListener != null) {
                    submitListener.onSubmit();
                }
            }
        });
    }

    public DeblockingResource setContent(String content) {
        ((TextView) findViewById(R.id.tv_contemt)).setText(content);
        return this;
    }

    public interface SubmitListener {
        void onSubmit();
    }

    /**
     * Null until setListener is called, which is why the submit click checks it before use.
     */
    private SubmitListener submitListener;

    public DeblockingResource setListener(SubmitListener listener) {
        this.submitListener = listener;
        return this;
    }
}
