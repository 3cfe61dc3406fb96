/*
 * Exposes the submit background drawable's resource id as a constant for other code.
 */
package app.log;

import com.xoox.appi64e861ea4710f.R;

public final class DrawableIds {
    public static final int bg_submit = R.drawable.bg_submit;
}
