/*
 * Wraps one SharedPreferences file named after the package plus the ".p" suffix, opened in
 * multi-process mode. The file is held in a static field, set either by init with a given context
 * or lazily from App's context on first read or write. Writes use commit, so they finish
 * synchronously on the calling thread.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.App;

@SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
public final  class  PrefsManager{
    public static String suffix = ".p";
    public static SharedPreferences prefs;
    public volatile static PrefsManager instance;

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    // Each call returns a new editor; the put methods commit it immediately.
    public SharedPreferences.Editor getEditor() {
        if (prefs == null) {
            prefs = App.getInstance().getContext().getSharedPreferences(App.getInstance().getContext().getPackageName() + suffix, Context.MODE_MULTI_PROCESS);
        }
        return prefs.edit();
    }

    public int getInt2(String key, int defVal) {
        return getPrefs().getInt(key, defVal);
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getInstance().getContext().getSharedPreferences(App.getInstance().getContext().getPackageName() + suffix, Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    public String getString2(String key) {
        return getStringOrDefault(key, "");
    }

    public  String getStringOrDefault(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public synchronized void init(Context ctx) {
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + suffix, Context.MODE_MULTI_PROCESS);
    }

    // Returns true whatever commit reports.
    public boolean putInt2(String key, int value) {
        getEditor().putInt(key, value).commit();
        return true;
    }

    public boolean putString2(String key, String value) {
        // Null and empty values are stored as "", so getStringOrDefault then returns "" rather
        // than the supplied default.
        getEditor().putString(key, TextUtils.isEmpty(value) ? "" : value).commit();
        return true;
    }
}
