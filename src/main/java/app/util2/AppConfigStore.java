/*
 * Persists one AppConfig as JSON in a json folder under the app's external cache directory.
 * loadConfig reads and parses the file synchronously on the caller's thread. saveConfig serializes
 * on the caller's thread and hands the text to a new ConfigWriter thread, so a load right after a
 * save can still see the previous file. getInstance creates the shared instance lazily.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import com.android.muggy.entity.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

public class AppConfigStore {
    public volatile static AppConfigStore instance;

    /**
     * Double-checked locking on the volatile field means at most one instance is built, even when
     * several threads make the first call at once.
     */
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
     * Returns a fresh AppConfig when context is null. Returns null when the file is missing, empty
     * or not valid JSON for AppConfig, so callers must handle both results.
     */
    public AppConfig loadConfig(Context context){
        if(context == null){
            return new AppConfig();
        }
        String filePath = context.getExternalCacheDir().getAbsolutePath()+"/json/app_config.json";
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader =  null;
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            inputStream = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            // Lines are joined without separators; JSON ignores newlines between tokens, so this
            // only matters for line breaks inside string values.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            inputStreamReader.close();
            reader.close();
            String result = sb.toString();
            // An empty file skips parsing and falls through to the null return.
            if(!TextUtils.isEmpty(result)){
                Type termType = new TypeToken<AppConfig>() {
                }.getType();
                return new Gson().fromJson(result, termType);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null){
                    reader.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Does nothing for a null context or config; otherwise it returns before the file is actually
     * written.
     */
    public void  saveConfig(Context context, AppConfig config){
        if(context == null || config== null){
            return;
        }
        String filePath = context.getExternalCacheDir().getAbsolutePath()+"/json/app_config.json";
        String parent = context.getExternalCacheDir().getAbsolutePath()+"/json/";

        try{
            File file2 = new File(parent);
            // The folder must exist before the writer thread creates the file inside it.
            if (!file2.exists()){
                file2.mkdirs();
            }
        }catch (Throwable ignored){
            ignored.printStackTrace();
        }finally {
            // Runs in finally so the write is still attempted if creating the folder threw. Each
            // save starts its own thread, so two quick saves can overlap, and whichever finishes
            // last decides the file contents.
            new ConfigWriter(filePath,new Gson().toJson(config)).start();
        }
    }

    /**
     * Background thread that replaces the whole file with content; failures are only printed.
     */
    public class ConfigWriter extends Thread{
        public String filePath;
        public String content;

        public ConfigWriter(String filePath,String content) {
            this.filePath = filePath;
            this.content  = content;
        }
        @Override
        public void run() {
            super.run();
            if(TextUtils.isEmpty(content)){
                return;
            }
            BufferedWriter writer  = null;
            try {
                File file = new File(filePath);
                if(!file.exists()){
                    file.createNewFile();
                }
                // The false flag opens the stream in overwrite mode, so an older, longer JSON text
                // is truncated rather than left as a tail.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
                writer.write(content);
            } catch (Throwable e) {
                e.printStackTrace();
            }finally {
                try {
                    if(writer != null){
                        writer.close();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
