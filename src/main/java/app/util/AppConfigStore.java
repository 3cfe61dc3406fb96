/*
 * Keeps an AppConfigBean as JSON in json/app_config.json under the app's external cache directory,
 * through one lazily created shared instance. readConfig reads and parses the file on the calling
 * thread. It returns a fresh AppConfigBean when the context is null, the file is missing or empty,
 * or anything throws. saveConfig creates the json directory, serializes the bean with Gson and
 * passes the text to a ConfigWriter thread, which overwrites the file in the background. The write
 * is asynchronous, so a readConfig right after saveConfig can still see the old contents.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.chase.comment.bean.AppConfigBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Description: <App配置管理><br>
 */
public class AppConfigStore {
    /**
     * Double-checked locking: the field is volatile so that a thread that skips the lock never
     * sees a partly constructed instance.
     */
    public static volatile AppConfigStore instance;

    public static AppConfigStore getInstance() {
        if (instance == null) {
            synchronized (AppConfigStore.class) {
                if (instance == null) {
                    instance = new AppConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null, because each failure path ends in a new default bean. A null result from
     * Gson is the one exception, since it is returned as is.
     */
    public AppConfigBean readConfig(Context context) {
        if (context == null) {
            return new AppConfigBean();
        }
        try {
            String input = "";
            // getExternalCacheDir can return null when external storage is unavailable. The
            // resulting exception is caught below, so the default bean comes back.
            String path = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
            File f = new File(path);
            if (!f.exists()) {
                return new AppConfigBean();
            }
            StringBuffer sb = new StringBuffer();
            FileInputStream is = new FileInputStream(path);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            // readLine drops the line breaks, so the lines are joined with nothing between them.
            // JSON allows this between tokens.
            while ((input = br.readLine()) != null) {
                sb.append(input);
            }
            is.close();
            isr.close();
            br.close();
            input = sb.toString();
            // An empty file skips parsing and falls through to the default bean at the end.
            if (!TextUtils.isEmpty(input)) {
                // The anonymous TypeToken supplies the target type. Malformed JSON throws a Gson
                // exception, which the Throwable branch catches.
                return new Gson().fromJson(input, new TypeToken<AppConfigBean>() {
                }.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new AppConfigBean();
    }

    /**
     * Returns without writing anything when the context or the bean is null.
     */
    public void saveConfig(Context context, AppConfigBean configBean) {
        if (context == null || configBean == null) {
            return;
        }
        // Declared outside the try so that the finally block can still read it. It stays null if
        // building the path throws.
        String path = null;
        try {
            path = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
            String dir = context.getExternalCacheDir().getAbsolutePath() + "/json/";
            File f2 = new File(dir);
            if (!f2.exists()) {
                // mkdirs creates any missing parents. ConfigWriter relies on the directory
                // existing, because createNewFile does not create parent directories.
                f2.mkdirs();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs even if the directory step threw. In that case path may still be null and the
            // writer returns without writing. Each call starts a new thread, so two quick saves
            // can finish in either order.
            new ConfigWriter(path, new Gson().toJson(configBean)).start();
        }
    }

    /**
     * 保存配置到本地
     */
    public class ConfigWriter extends Thread {

        /**
         * Absolute target file. Null or empty makes run return without touching the disk.
         */
        public String filePath;
        /**
         * Serialized JSON to write. Null or empty also skips the write, so an empty file is never
         * produced here.
         */
        public String content;

        /**
         * The second parameter holds the text to write, whatever its name.
         */
        public ConfigWriter(String path, String domain) {
            this.filePath = path;
            this.content = domain;
        }

        @Override
        public void run() {
            super.run();
            // The guard runs on the worker thread, after start, not in the constructor.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(filePath)) {
                return;
            }
            BufferedWriter bw = null;
            try {
                File f = new File(filePath);
                if (!f.exists()) {
                    f.createNewFile();
                }
                // The false flag truncates, so the file holds only the latest bean and nothing is
                // appended.
                FileOutputStream fs = new FileOutputStream(f, false);
                // Uses the platform default charset, which is UTF-8 on Android. That matches the
                // UTF-8 decoding in readConfig.
                bw = new BufferedWriter(new OutputStreamWriter(fs));
                bw.write(content);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        // Closing flushes the buffered text and closes the underlying stream.
                        // Without it the content could stay in the buffer and never reach the
                        // file.
                        bw.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
