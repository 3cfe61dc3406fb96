/*
 * View contract that receives a successfully loaded app configuration for display.
 */
package app.config.view;

import app.mvp.base.BaseView;

import com.android.chase.comment.bean.AppConfigBean;

public interface ConfigView extends BaseView {
    void showConfig(AppConfigBean config);
}
