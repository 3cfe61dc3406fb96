/*
 * View callback that receives loaded intention data.
 */
package app.mvp.view;

import app.mvp.base.BaseView;

import com.android.chase.friend.bean.IntetionBeam;

public interface IntentionView extends BaseView {
    void showIntention(IntetionBeam intetionBeam);

}
