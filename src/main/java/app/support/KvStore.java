/*
 * Keeps one process-wide KvStore whose SharedPreferences handle is opened either by init or lazily
 * from the App instance on first use. prepare swaps in a fresh instance with no handle, so the
 * next init or access opens it again. getString and putString both go through prefs(). Neither
 * does anything useful when no handle can be opened or the key is null.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.share.unite.App;

/**
 * Small key-value store over the SharedPreferences file "kv_store".
 */
public class KvStore {
    private static final String PREFS_NAME = "kv_store";

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile KvStore instance;

    private volatile SharedPreferences prefs;

    private KvStore() {
    }

    /**
     * Makes a fresh, not yet opened store; init opens it.
     */
    public static void prepare() {
        synchronized (KvStore.class) {
            instance = new KvStore();
        }
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        getInstance().prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static KvStore getInstance() {
        if (instance == null) {
            // Second null check under the lock, because another thread may have created the
            // instance between the first check and taking the lock.
            synchronized (KvStore.class) {
                if (instance == null) {
                    instance = new KvStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // With neither init nor an App instance this stays null, and the callers fall back to ""
        // or a no-op.
        if (prefs == null && App.getInstance() != null) {
            // used before init: open it from the application
            prefs = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The stored value, "" when missing.
     */
    public String getString(String key) {
        SharedPreferences sp = prefs();
        if (sp == null || key == null) {
            return "";
        }
        String value = sp.getString(key, "");
        return value == null ? "" : value;
    }

    public void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp == null || key == null) {
            return;
        }
        // apply writes to disk in the background, but a getString right after already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }
}
