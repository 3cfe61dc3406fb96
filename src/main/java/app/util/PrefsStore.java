/*
 * Wraps one SharedPreferences file behind a static instance. init must run before getInstance,
 * which otherwise returns null. Calling init again replaces the instance and its shared editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: <数据存取><br>
 */
public class PrefsStore {
    public Context context;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public static PrefsStore instance;

    public static synchronized PrefsStore getInstance() {
        return instance;
    }

    public static void init(Context context, String spName, int mode) {
        instance = new PrefsStore();
        instance.context = context;
        instance.prefs = context.getSharedPreferences(spName, mode);
        instance.editor = instance.prefs.edit();
    }

    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public String getString(String key) {
        // An absent key yields null.
        return this.prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public PrefsStore putString(String key, String value) {
        // commit writes synchronously before returning, and returning this allows chained puts.
        editor.putString(key, value);
        editor.commit();
        return this;
    }
}
