/*
 * Exposes the close drawable's resource id as a constant for other code.
 */
package app.log;

import com.xoox.appi64e861ea4710f.R;

public final class CloseButtonId {
    public static final int tt_close = R.drawable.tt_close;
}
