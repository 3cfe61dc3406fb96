/*
 * View callback that receives loaded blind girlfriend home data.
 */
package app.mvp.view;

import app.mvp.base.BaseView;

import com.android.chase.friend.bean.GrilsBean;

public interface GirlsView extends BaseView {
    void showGirls(GrilsBean grilsBean);

}
