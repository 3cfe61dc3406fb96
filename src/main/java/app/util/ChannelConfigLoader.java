/*
 * Reads a channel configuration JSON file packed inside the app's own APK and turns it into an
 * ApkConfigInfo. The result is cached on a lazily created shared instance. loadChannelConfig opens
 * the installed APK as a zip, reads the META-INF/channelconfig.json entry through readStream, and
 * passes the text to parseConfig. Any failure along the way ends with an empty ApkConfigInfo
 * instead of null.
 */
package app.util;

import android.content.Context;

import com.android.chase.comment.bean.ApkConfigInfo;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Description: <读取包信息 ><br>
 */
public class ChannelConfigLoader {

    public ApkConfigInfo config;

    public static volatile ChannelConfigLoader instance;


    public static ChannelConfigLoader getInstance() {
        synchronized (ChannelConfigLoader.class) {
            synchronized (ChannelConfigLoader.class) {
                if (instance == null) {
                    instance = new ChannelConfigLoader();
                }
            }
            return instance;
        }
    }

    public ApkConfigInfo loadChannelConfig(Context context) {
        // Only the first call reads the APK. Later calls return the cached object, including a
        // default one created after a failure, so a missing file is never retried.
        if (config == null) {
            String jsonContent = null;
            String apkPath = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkPath);
                ZipEntry zipEntry = zipFile.getEntry("META-INF/channelconfig.json");
                jsonContent = readStream(zipFile.getInputStream(zipEntry));
            } catch (Exception e) {
                // A missing entry or an unreadable APK is logged here and leaves jsonContent null.
                netlib.log.Log2.log("包渠道-> apk中channelconfig文件不存在");
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            config = parseConfig(jsonContent);
            // Gson yields null for null input, so a missing file also ends here and becomes an
            // empty config.
            if (config == null) {
                config = new ApkConfigInfo();
            }
        }
        return config;
    }

    public final String readStream(InputStream is) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuffer info = new StringBuffer();
        while ((line = bufferedReader.readLine()) != null) {
            info.append(line + "\n");
        }
        return info.toString();
    }


    public final ApkConfigInfo parseConfig(String jsonContent) {
        ApkConfigInfo apkConfigInfo = null;
        try {
            apkConfigInfo = new Gson().fromJson(jsonContent, ApkConfigInfo.class);
        } catch (Exception e) {
            netlib.log.Log2.log("包渠道信息解析错误->" + e.getMessage());
            return null;
        }
        return apkConfigInfo;
    }
}
