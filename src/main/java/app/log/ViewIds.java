/*
 * Exposes view resource ids from the app's R class as constants under the same names, for code
 * that refers to them through this class.
 */
package app.log;

import com.xoox.appi64e861ea4710f.R;

public final class ViewIds {
    public static final int tt_container = R.id.tt_container;
    public static final int tt_cover_container = R.id.tt_cover_container;
    public static final int tt_cover = R.id.tt_cover;
    public static final int tt_icon = R.id.tt_icon;
    public static final int tt_ad = R.id.tt_ad;
    public static final int tt_title = R.id.tt_title;
    public static final int tt_describe = R.id.tt_describe;
    public static final int tt_web = R.id.tt_web;
    public static final int tt_btn = R.id.tt_btn;
    public static final int tt_submit = R.id.tt_submit;
    /**
     * Shares its name with CloseButtonId.tt_close, but this one is a view id and that one is a
     * drawable id, so the two are not interchangeable.
     */
    public static final int tt_close = R.id.tt_close;
}
