/*
 * Base for stores backed by preferences: each subclass names a private preferences file, and one
 * SharedPreferences plus one reused Editor serve all reads and writes, with each write committed
 * at once.
 */
package com.zenvinia.shoutcastworldradio.core;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsStore {
    protected static PrefsStore instance;

    protected SharedPreferences prefs;

    protected SharedPreferences.Editor editor;

    protected Context context;

    /**
     * getPrefName is called here, before the subclass constructor body runs.
     */
    protected PrefsStore(Context context) {
        this.context = context.getApplicationContext();

        prefs = this.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);

        editor = prefs.edit();
    }

    protected abstract String getPrefName();

    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        String result = null;
        try {
            // Returns null for a missing key, and also when reading throws.
            result = prefs.getString(key, null);
        } catch (Exception ignored) {
        }

        return result;
    }

    public void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }
}
