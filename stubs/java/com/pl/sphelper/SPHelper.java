// Stand-in for SPHelper (not served): static get/save over one SharedPreferences file shared by the app's processes.
package com.pl.sphelper;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("deprecation")
public class SPHelper {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences sp() {
        // Each call opens the file with MODE_MULTI_PROCESS, which Android deprecates and which
        // does not keep values consistent between processes.
        return context.getSharedPreferences("sphelper", Context.MODE_MULTI_PROCESS);
    }

    /** Stores by the value's type; null removes the key. */
    public static void save(String key, Object value) {
        SharedPreferences.Editor e = sp().edit();
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value.toString());
        e.commit();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }
}
