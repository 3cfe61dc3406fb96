package com.android.muggy.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AppCompatDialog;

import com.xoox.appi64e861ea4710f.R;

public class BaseDialog extends AppCompatDialog {


    public VisibilityListener visibilityListener;

    public BaseDialog(Context context) {
        super(context, R.style.CenterStyle);
    }


    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisibility);
    }

    public BaseDialog setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        return this;
    }


    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public int applyWidthByScreen(Dialog dia) {
        Window dialogWindow = dia.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) dia.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int width = m.getDefaultDisplay().getWidth();
        // 按不同分辨率 对话框宽设置不同值
        if (width <= 720) {
            lp.width = width - 80;// 设置宽
        } else if (width > 720 && width < 1100) {
            lp.width = width - 180;// 设置宽

        } else if (width >= 1100 && width < 1500) {
            lp.width = width - 220;// 设置宽

        } else {
            lp.width = width - 240;// 设置宽
        }

        lp.gravity = Gravity.CENTER;

        return lp.width;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        visibilityListener = null;
    }

    @Override
    public void show() {
        super.show();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    public int applyFullScreen() {
        Window dialogWindow = getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);

        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        lp.gravity = Gravity.CENTER;

        return lp.width;
    }
}
