/*
 * Entry screen that asks for READ_PHONE_STATE on Android 6.0 and above, then initializes Umeng
 * analytics and the network libraries and asks ConfigPresenter to load the remote configuration.
 * initSdks runs right away when permission is held or not needed, and otherwise after the
 * permission result. The presenter reports back through showConfig, which opens StartActivity or
 * SplashActivity depending on a config switch, or through showError, which offers a retry dialog
 * that reloads the configuration.
 */
package com.android;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.net.request.RequestParams;
import app.config.presenter.ConfigPresenter;
import app.config.view.ConfigView;
import app.util.DeviceInfo;
import app.ad.AppConfig2;
import app.log.LogHelper;
import app.net.api2.AppHelper;
import app.util2.AppInfo;
import app.user.manager.AppConfigManager;
import b.e.a.a.a.NetInit;
import app.lib.http.core.init.LibInit;

import com.android.chase.StartActivity;
import com.android.chase.base.BaseActivity;
import com.android.chase.comment.bean.AppConfigBean;
import com.android.muggy.SplashActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * app开启欢迎页面
 * 配置进页面前
 */
public class FirstActivity extends BaseActivity<ConfigPresenter> implements ConfigView {

    @Override
    public void initViews() {
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        // 6.0以上需先申请读取手机状态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is already granted no dialog appears and initialization starts
            // immediately.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                initSdks();
            } else {
                // The request code is not checked when the result arrives.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 102);
            }
        } else {
            initSdks();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示底部动态布局
        setShowAnchor(false);
        // 不展示窗口广告
        setShowWindowAd(false);
        // 初始化数据
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whether the permission was granted or denied, so startup never stops at this
        // prompt.
        initSdks();
    }

    /**
     * 加载提示
     */
    @Override
    public void showLoading(String pTag, String msg) {
    }

    /**
     * 错误提示
     */
    @Override
    public void showError(String pTag, int code, String msg) {
        if (!isFinishing()) {
            // Title, message and button text come from the JSON held by AppConfig2; the message
            // template receives the error code and message as format arguments.
            new AlertDialog.Builder(this)
                    .setTitle(AppConfig2.getInstance().getJsons().getInit_title())
                    .setMessage(String.format(AppConfig2.getInstance().getJsons().getInit_desc(), code, msg))
                    .setPositiveButton(AppConfig2.getInstance().getJsons().getInit_sub(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Retrying reloads the configuration, so the dialog can reappear as
                            // many times as loading fails.
                            getPresenter().loadConfig();
                        }
                    })
                    .setNegativeButton(null, null)
                    .create().show();
        }
    }

    @Override
    public void showConfig(AppConfigBean value) {
        LogHelper.getInstance().init(getApplicationContext(), AppConfig2.getInstance().getJsons().getText_proxy());
        // Only the exact string "1" opens StartActivity; any other value, including null, opens
        // SplashActivity.
        if ("1".equals(AppConfigManager.getInstance().getConfig().getSwitch_package_40200())) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public void complete(String value) {

    }

    /**
     * 初始化
     */
    public final void initSdks() {
        // 友盟
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", RequestParams.getSiteId(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // On Android 10 and above, network setup waits for the OAID callback so the identifier is
        // stored before the common parameters are built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 获取oaid
            UMConfigure.getOaid(this, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    // An empty OAID is not stored, but initialization and config loading still go
                    // ahead.
                    if (!TextUtils.isEmpty(oaid)) {
                        DeviceInfo.getInstance().setOaid(oaid);
                        AppInfo.getInstance().setOaid(oaid);
                    }
                    // 日志初始化
                    NetInit.init(RequestParams.getCommonParams());
                    // 设置公共参数
                    LibInit.init(AppHelper.getInstance().buildDeviceParams());
                    getPresenter().loadConfig();
                }
            });
        } else {
            // 日志初始化
            NetInit.init(RequestParams.getCommonParams());
            // 设置公共参数
            LibInit.init(AppHelper.getInstance().buildDeviceParams());
            getPresenter().loadConfig();
        }
    }

    //////////////////////////////////////////////////////////////////////////// Getter

    public final ConfigPresenter getPresenter() {
        // Created lazily and attached to this view on first access, so initSdks and the retry
        // button share one presenter.
        if (presenter == null) {
            presenter = new ConfigPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }
}
