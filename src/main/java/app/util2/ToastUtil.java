/*
 * Shows short toasts through one shared Toast with a custom layout, created on first use and
 * reused afterwards.
 */
package app.util2;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ad.ScreenUtil;

import com.android.App;
import com.xoox.appi64e861ea4710f.R;

public class ToastUtil {
    public static Toast toast;
    public static TextView textView;

    public static void show(CharSequence cs) {
        showAtGravity(cs,Gravity.BOTTOM);
    }

    public static void showAtGravity(CharSequence cs ,int gravity) {
        if (textView == null) {
            toast = new Toast(App.getInstance().getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            View v = View.inflate(App.getInstance().getContext(), R.layout.liao_toast_layout, null);
            textView = v.findViewById(R.id.tv_text);
            toast.setView(v);
        }
        // Gravity is reapplied on every call, always with a vertical offset of 88 dp converted to
        // pixels by ScreenUtil.
        toast.setGravity(gravity, 0, ScreenUtil.getInstance().dpToPx(88));

        if(!TextUtils.isEmpty(cs)){
            textView.setText(cs);
        }else{
            // Empty or null text shows the literal word "null".
            textView.setText("null");
        }
        toast.show();
    }
}
