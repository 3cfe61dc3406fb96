/*
 * Lazily builds and caches the app's Jsons configuration. The configuration is parsed with Gson
 * from the string returned by Media.getJson after ConfigCodec decodes it. The class also offers
 * helpers for parsing a double with a fallback and finding an Activity behind a Context.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import android.content.ContextWrapper;

import com.android.com.bean.Jsons;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.java.natives.Media;

import app.codec.ConfigCodec;

public class AppConfig2 {
    public static volatile AppConfig2 instance;
    /**
     * Parsed once and reused; it is never null once getJsons has returned.
     */
    public Jsons json;

    public static AppConfig2 getInstance() {
        if (instance == null) {
            synchronized (AppConfig2.class) {
                if (instance == null) {
                    instance = new AppConfig2();
                }
            }
        }
        return instance;
    }

    public final String decodeConfig(String str) {
        String str2;
        // Empty or null input becomes "{}", so Gson yields a Jsons with default fields.
        if (TextUtils.isEmpty(str)) {
            str2 = "{}";
        } else {
            str2 = new String(ConfigCodec.decode(str));
        }
        return str2;
    }

    public Jsons getJsons() {
        if (this.json == null) {
            String config = Media.getJson();
            this.json = new Gson().fromJson(decodeConfig(config), new TypeToken<Jsons>() {
            }.getType());
        }
        // Gson returns null for input such as "null", and this fallback keeps callers free of null
        // checks.
        if (this.json == null) {
            this.json = new Jsons();
        }
        return this.json;
    }

    /**
     * Any RuntimeException, including one from null or non-numeric input, yields defaultValue; for
     * example, "abc" gives the default.
     */
    public double parseDoubleOrDefault(String value, double defaultValue) {
        double newValue = defaultValue;
        try {
            newValue = Double.parseDouble(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return newValue;
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity or a non-wrapper is reached.
     */
    public Activity toActivity(Context context) {
        if (null == context) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return toActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
