/*
 * Gathers device and package details: identifiers, manifest metadata, version numbers and the
 * non-system installed packages. getDeviceId picks one identifier by API level from getOaid,
 * getImei and getAndroidId, and caches the choice in cachedId. The OAID comes from setOaid or from
 * PrefsStore under the key "oaid", so PrefsStore must be initialised before either is used. Most
 * methods take their context from App rather than from an argument.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.App;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {
    public static volatile DeviceInfo instance;
    public String oaid;

    public String cachedId;


    public static DeviceInfo getInstance() {
        synchronized (DeviceInfo.class) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
            return instance;
        }
    }

    public String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    /**
     * Returns "0" rather than null whenever the IMEI cannot be obtained: when READ_PHONE_STATE is
     * not granted, when the value is empty, or when the telephony call throws a RuntimeException.
     * Android O and later use getImei; older versions use getDeviceId.
     */
    @SuppressLint("HardwareIds")
    public final String getImei(Context context) {
        String imei = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "0";
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
            if (TextUtils.isEmpty(imei)) {
                imei = "0";
            }
        } catch (RuntimeException e) {
            imei = "0";
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取deviceid信息
     */
    public String getDeviceId() {
        // On Android Q and later only a usable OAID is accepted. Below Q a real IMEI comes first,
        // then the OAID. If nothing qualifies, the Android ID is returned but not cached, so the
        // lookup runs again on the next call. For example, below Q without the phone permission,
        // getImei gives "0", so a stored OAID is chosen and cached.
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        String oaid = getOaid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!TextUtils.isEmpty(oaid)) {
                cachedId = oaid;
                return cachedId;
            }
        } else {
            String imei = getImei(App.getInstance().getContext());
            if (!TextUtils.isEmpty(imei) && !"0".equals(imei)) {
                cachedId = imei;
                return cachedId;
            }
            if (!TextUtils.isEmpty(oaid)) {
                cachedId = oaid;
                return cachedId;
            }
        }
        if (TextUtils.isEmpty(cachedId)) {
            return getAndroidId();
        }
        return cachedId;
    }

    /**
     * Returns an empty string when the application info, its metadata bundle or the named key is
     * missing; lookup exceptions are swallowed.
     */
    public String getMetaData(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (Exception e) {
        }
        if (value == null) {
            value = new String();
        }
        return value.toString();
    }

    public String getOaid() {
        // A blank in-memory value is refilled from preferences. A value that is empty, exactly "0"
        // or contains "0000" is reported as null, though the field keeps what was read.
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrefsStore.getInstance().getString("oaid");
        }
        if (TextUtils.isEmpty(oaid) || oaid.contains("0000") || "0".equals(oaid)) {
            return null;
        }
        return oaid;
    }

    /**
     * 包名
     */
    public String getPackageName() {
        return App.getInstance().getContext().getPackageName();
    }


    public int getVersionCode() {
        Context ctx = App.getInstance().getContext();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取APP版本号
     */
    public String getVersionName() {
        Context ctx = App.getInstance().getContext();
        String ver;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            ver = packageInfo.versionName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ver = "0";
        }
        return ver;
    }



    /**
     * 获取已安装的三方应用包名集合
     */
    public List<String> getUserAppPackages() {
        List<ApplicationInfo> applicationList = App.getInstance().getContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> appList = new ArrayList<>();

        for (ApplicationInfo packageInfo : applicationList) {
            //非系统程序
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                appList.add(packageInfo.packageName);
            }
        }
        return appList;
    }

    /**
     * Memory and the "oaid" preference are updated together, so later getOaid calls, including
     * those after a restart, see the same value. getDeviceId still returns any identifier it has
     * already cached.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
        PrefsStore.getInstance().putString("oaid", oaid);
    }
}
