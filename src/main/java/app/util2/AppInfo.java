/*
 * Process-wide helper holding device and app identity values (OAID, device ID, channel ID, app
 * name) plus small formatting, parsing and view utilities. The identity getters fill their fields
 * lazily on first use from PrefsManager, the APK, assets, manifest meta-data or system services.
 * Once a usable value is found, later calls return the cached value. The setters for app name and
 * OAID write through to PrefsManager so the values survive restarts. The three ad counters form a
 * quota that consumeAdQuota refills from AppConfigManager's config and spends one unit at a time.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.config.AppConfigManager;

import com.android.App;
import com.android.muggy.entity.ChannelInfo;
import com.android.muggy.entity.Foreground;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final  class AppInfo {
    public volatile   static AppInfo instance;
    public String oaid;
    public ChannelInfo channelInfo;
    public String deviceId;
    public String channelId;
    public String appName;

    /**
     * 广告相关
     */
    public int fullScreenAdCount;
    public int tableScreenAdCount;
    public int startScreenAdCount;

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the asset's lines joined with no separator, decoded with the default charset, or
     * null when the asset cannot be opened or read.
     */
    public String readAsset(Context context,String fileName) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try{
            is = context.getAssets().open(fileName);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String data = "";
            String line = "";
            while ((line = br.readLine()) != null) {
                data += line;
            }

            br.close();
            isr.close();
            return data;

        } catch(Exception e) {
            e.printStackTrace();
            if(br != null){
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if(isr != null){
                try {
                    isr.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }


    public List<String> getNonSystemPackages() {
        final PackageManager packageManager = App.getInstance().getContext().getPackageManager();
        // GET_UNINSTALLED_PACKAGES also includes packages that were removed but kept their data;
        // entries with the FLAG_SYSTEM bit set are filtered out below.
        List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> nonSystemPackageNames = new ArrayList<>();
        for (final ApplicationInfo applicationInfo : applicationInfoList) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                nonSystemPackageNames.add(applicationInfo.packageName);
            }
        }
        return nonSystemPackageNames;
    }

    /**
     * Unlike readAsset, this keeps a newline after every line, including the last. The stream is
     * not closed here, so the caller still owns it.
     */
    public final String readStream(InputStream is) throws Exception {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        StringBuffer buffer = new StringBuffer();

        String line = "";
        while ((line = br.readLine()) != null) {
            buffer.append(line+"\n");
        }
        return buffer.toString();
    }

    public void removeFromParent(View view){
            if(view != null && view.getParent() != null){
                if(view.getParent() instanceof ViewGroup){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
            }
    }

    /**
     * 设置 App 名称
     */
    public void setAppName(String appName) {
        // Empty names are kept in memory but not persisted, so an empty name never overwrites a
        // stored one.
        this.appName = appName;
        if(!TextUtils.isEmpty(appName)){
            PrefsManager.getInstance().putString2("app_name",this.appName);
        }
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        // Persisted even when null or empty; putString2 stores those as an empty string.
        PrefsManager.getInstance().putString2("oaid",this.oaid);
    }

    /**
     * Returns "00:00" for non-positive durations and for 100 hours (360,000,000 ms) or more.
     * Example: 3,725,000 ms gives 3725 s, which is 1 h, 2 min, 5 s, so "1:02:05". 65,000 ms gives
     * "01:05", because hours are shown only when non-zero.
     */
    public String formatDuration(long durationMs) {
        if (durationMs <= 0 || durationMs >= 100 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = durationMs / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Returns null for empty input or for JSON that Gson cannot parse, which lets callers fall
     * back to another source.
     */
    public final ChannelInfo parseChannelInfo(String result) {
        if(TextUtils.isEmpty(result)){
            return null;
        }
        try {
            Type termType = new TypeToken<ChannelInfo>() {
            }.getType();
            return new Gson().fromJson(result, termType);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Resolves the installed app's label and stores it through setAppName, which persists it only
     * when non-empty.
     */
    public void loadAppLabel(){
        Context context = App.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),67108864);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

      String applicationName =  (String)pm.getApplicationLabel(applicationInfo);
      setAppName(applicationName);
    }

    /**
     * Rounds to one decimal by formatting with US symbols (half-even rounding) and parsing the
     * text back. Double.parseDouble trims the trailing space that the pattern adds. Example:
     * 12.3456 becomes "12.3 " and then 12.3. If parsing fails, the unrounded value is returned.
     */
    public double formatOneDecimal(Double value){
        try{
            DecimalFormat df = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US));
            String temp = df.format(value );
            return Double.parseDouble(temp);
        }catch(java.lang.RuntimeException e){

        }
        return value;
    }

    /**
     * Empty or null text, and any failure inside Html.fromHtml, yield a plain unstyled span of the
     * text, or an empty one for null.
     */
    public Spanned fromHtmlText(String text){
        try{
            if(!TextUtils.isEmpty(text)){
                return Html.fromHtml(text);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new SpannableString(text == null ? "" : text);
    }

    /**
     * Keeps the first start characters, adds three asterisks, then appends the second-to-last
     * character. Example: "abcdef" with start 1 gives "a***e", and "ab" gives "a***". Null, empty
     * or one-character input is returned unchanged.
     */
    public String maskString(String old, int start)
    {
        if(TextUtils.isEmpty(old) || old.length()==1){return old;}
        int end = 2;
        if (old.length()<=2)
        {
            return old.substring(0,start) + "*" + "*" + "*";
        }
        else
        {
            return old.substring(0,start) + "*" + "*" + "*" + old.substring(old.length()-end,old.length()-end+1);
        }
    }

    public String formatCount(int count, boolean shortFormat) {
        return formatLargeCount(count, shortFormat);
    }

    /**
     * In short format, counts up to 10000 are shown as plain digits. Anything else is shown in
     * units of 10,000 with one decimal and the 万 suffix. Example: 123456 gives 12.3456, rounded to
     * 12.3, so "12.3万"; with shortFormat false, 5000 gives "0.5万".
     */
    public String formatLargeCount(long count, boolean shortFormat) {
        if (shortFormat && count <= 10000) {
            return String.valueOf(count);
        }
        double result = count / 10000.0;
        return formatOneDecimal(result) + "万";
    }

    /**
     * Unparsable or null text counts as 0.
     */
    public String formatCountFromString(String count, boolean shortFormat) {
        return formatCount(parseInt(count), shortFormat);
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it reaches an Activity.
     * Returns null for a null context or for any non-wrapper context that is not an Activity.
     */
    public Activity asActivity(Context context) {
        if(context == null){
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return asActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    public final String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppName() {
        if(TextUtils.isEmpty(appName)){
            appName = PrefsManager.getInstance().getString2("app_name");
        }
        return appName;
    }

    /**
     * Cached once non-empty. Prefers site_id from getChannelInfo, then the CHANNEL_NAME manifest
     * meta-data. If both are empty the field stays empty and the lookup repeats on the next call.
     */
    public String getChannelId() {
        if(TextUtils.isEmpty(channelId)){
            ChannelInfo channelInfo = getChannelInfo(App.getInstance().getContext());
            if(channelInfo != null && !TextUtils.isEmpty(channelInfo.getSite_id())){
                channelId =  channelInfo.getSite_id();
            }
            if(TextUtils.isEmpty(channelId)){
                channelId = readMetaData(App.getInstance().getContext(),"CHANNEL_NAME");
            }
        }
        return channelId;
    }

    /**
     * Loaded once and cached in channelInfo, so later calls return the same object, never null.
     */
    public ChannelInfo getChannelInfo(Context context) {
        if(channelInfo == null){
            ZipFile zipFile = null;
            InputStream inputStream = null;
            String channelConfig = null;
            // sourceDir is the path of the installed APK, which is opened as a zip file to read a
            // JSON entry under META-INF.
            String sourceDir = context.getApplicationInfo().sourceDir;
            try {
                zipFile = new ZipFile(sourceDir);
                ZipEntry zipEntry = zipFile.getEntry("META-INF/channelconfig.json");
                inputStream = zipFile.getInputStream(zipEntry);
                // Any failure here, including a missing entry, is swallowed and leaves
                // channelConfig null.
                channelConfig = readStream(inputStream);
            } catch (Exception ignored) {

            }finally {
                if(zipFile != null){
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Parsing sits in finally so the asset fallback is reached whether or not the zip
                // read failed.
                channelInfo = parseChannelInfo(channelConfig);
                if(channelInfo == null){
                    channelInfo = readChannelConfigAsset(context);
                }
            }
            // An empty ChannelInfo is the last resort, so callers get an object with unset fields
            // instead of null.
            if(channelInfo == null){
                channelInfo = new ChannelInfo();
            }
        }
        return channelInfo;
    }

    /**
     * From Android Q on, only the OAID is used. Below Q, a usable IMEI wins and the OAID is the
     * fallback, with "0" counted as no IMEI. When neither is available the Android ID is returned
     * but not cached, so later calls try the other sources again.
     */
    public String getDeviceId() {
        if(!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }
        String oaid = getOaid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(!TextUtils.isEmpty(oaid)){
                deviceId = oaid;
            }
        } else {
            String imei = getImei(App.getInstance().getContext());
            if (TextUtils.isEmpty(imei) || "0".equals(imei)) {
                if (!TextUtils.isEmpty(oaid)){
                    deviceId = oaid;
                }
            } else {
                deviceId = imei;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            return getAndroidId();
        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public  String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int permission = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            imei = tm.getDeviceId();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Returns the meta-data value as text. Returns an empty string when the key, the meta-data
     * bundle or the package info is missing.
     */
    public  String readMetaData(Context context, String key) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.get(key);
                }
            }
        } catch (Exception e) {
        }
        if(value == null){
            value = "";
        }
        return value.toString();
    }

    /**
     * Falls back to the stored value when the field is empty. Values that are empty, contain
     * "0000" or equal "0" are reported as null, although the field keeps them.
     */
    public String getOaid() {
        if(TextUtils.isEmpty(oaid)){
            oaid = PrefsManager.getInstance().getString2("oaid");
        }
        if(TextUtils.isEmpty(oaid) || oaid.contains("0000") || "0".equals(oaid)){
            return null;
        }
        return oaid;
    }

    /**
     * 获取包名
     */
    public String getPackageName(){
       return  App.getInstance().getContext().getPackageName();
    }

    /**
     * Both bounds are inclusive, and max must be at least min. Example: 3 and 5 give nextInt(3),
     * which is 0 to 2, plus 3, so 3 to 5.
     */
    public int randomInt(int min,int max){
        return new Random().nextInt(max-min+1)+min;
    }

    /**
     * Returns 0 when package info cannot be read.
     */
    public int getVersionCode(){
        int versionCode = 0;
        Context context = App.getInstance().getContext();
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns "0" when package info cannot be read.
     */
    public String getVersionName(){
        String versionName = "0";
        Context context = App.getInstance().getContext();
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Spends one unit from the first non-zero quota, in priority order full screen, table screen,
     * start screen, and returns 1, 2 or 3 to say which. Returns 0 when none is left. The quotas
     * are reloaded from config only when all three are zero. Example: config values 2, 1 and 0
     * make successive calls return 1, 1, 2, after which the next call reloads and returns 1 again.
     */
    public int consumeAdQuota(){
        if(fullScreenAdCount == 0 && tableScreenAdCount == 0 && startScreenAdCount == 0){
            Foreground foreground = AppConfigManager.getInstance().getConfig().getChange_app_ad_config();
            if(foreground != null){
                fullScreenAdCount = parseInt(foreground.getFull_screen_ad());
                tableScreenAdCount = parseInt(foreground.getTable_screen_ad());
                startScreenAdCount = parseInt(foreground.getStart_screen_ad());
            }
        }

        if(fullScreenAdCount>0){
            fullScreenAdCount--;
            if(fullScreenAdCount<0){
                fullScreenAdCount = 0;
            }
            return 1;
        }else if(tableScreenAdCount>0){
            tableScreenAdCount--;
            if(tableScreenAdCount<0){
                tableScreenAdCount = 0;
            }
            return 2;
        }else if(startScreenAdCount>0){
            startScreenAdCount--;
            if(startScreenAdCount<0){
                startScreenAdCount = 0;
            }
            return 3;
        }
        return 0;
    }

    /**
     * Any runtime failure, including null or badly formatted text, yields defaultValue.
     */
    public double parseDouble(final String number, double defaultValue) {
        double defVal = defaultValue;
        try {
            defVal = Double.parseDouble(number);
        } catch(java.lang.RuntimeException e) {
           e.printStackTrace();
        }
        return defVal;
    }

    public int parseInt(final String number) {
        return parseIntOrDefault(number, 0);
    }

    /**
     * Null or non-numeric text such as "12a" returns defaultValue.
     */
    public int parseIntOrDefault(final String number, int defaultValue) {
        int defVal = defaultValue;
        try {
            defVal = Integer.valueOf(number);
        } catch(java.lang.RuntimeException e) {
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * Returns 0 for null or non-numeric text.
     */
    public long parseLong(final String number) {
        long defVal = 0;
        try {
            defVal = Long.valueOf(number);
        } catch(java.lang.RuntimeException e) {
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * Fallback source for channel info: the channelconfig.json asset, parsed the same way as the
     * APK entry. Returns null when the asset is missing, empty or unparsable.
     */
    public final ChannelInfo readChannelConfigAsset(Context context) {
         String result = readAsset(context,"channelconfig.json");
         if(TextUtils.isEmpty(result)){
             return null;
         }
         return parseChannelInfo(result);
    }
}
