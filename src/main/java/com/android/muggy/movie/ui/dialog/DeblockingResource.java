/*
 * Shows a small centered dialog with a text body, a close button and a bold submit button whose
 * label comes from the shared string table. Close only dismisses the dialog, while submit
 * dismisses it and then notifies the registered UnlockListener. The setters return the dialog, so
 * callers can chain them before showing it.
 */
package com.android.muggy.movie.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util2.TabsManager;

import com.android.muggy.base.BaseDialog;
import com.android.muggy.view.SpaheText;
import com.xoox.appi64e861ea4710f.R;

public class DeblockingResource extends BaseDialog {

    public static DeblockingResource newInstance(Context context) {
        return new DeblockingResource(context);
    }

    public DeblockingResource(Context context) {
        super(context, R.style.CenterStyle2);
        setContentView(R.layout.liao_dialog_deblocking_resource);
        applyWidthByScreen(this);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        SpaheText submit = findViewById(R.id.btn_submit);
        submit.getPaint().setFakeBoldText(true);
        submit.setText(TabsManager.getInstance().getStrings().getMovie_start_unlocker());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener notified after; with no listener
                // set, the button just closes the dialog.
                dismiss();
                if (null != listener) {
                    listener.onUnlock();
                }
            }
        });
    }

    private UnlockListener listener;

    public DeblockingResource setListener(UnlockListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The content view is inflated in the constructor, so this can be called any time after
     * creation.
     */
    public DeblockingResource setContent(String content) {
        TextView textView = findViewById(R.id.tv_contemt);
        textView.setText(content);
        return this;
    }

    public interface UnlockListener {
        void onUnlock();
    }
}
