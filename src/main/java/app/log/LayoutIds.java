/*
 * Exposes one layout resource id as a constant for other code.
 */
package app.log;

import com.xoox.appi64e861ea4710f.R;

public final class LayoutIds {
    public static final int activity_platform = R.layout.activity_platform;
}
