/*
 * Stores and reads values in one SharedPreferences file held in a static field. putData and
 * getData choose the storage call from the value's runtime class: Boolean, Long, Float, String and
 * Integer use the native typed calls, and anything else is stored as a Gson JSON string.
 * getInstance or the constructor must run before either method is used.
 */
package com.brilenor.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * sp工具类
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil util = null;
    /**
     * Shared by every static method; it stays null until an instance is created.
     */
    private static SharedPreferences sp;
    public static final String HISTORICALRECORDLIST = "historical_record_list";

    /**
     * 构造函数
     */
    public SharedPreferencesUtil(Context context, String spfile) {
        // The constructor assigns the static field, so building an instance directly switches
        // every caller to spfile.
        sp = context.getSharedPreferences(spfile, Context.MODE_PRIVATE);

    }

    /**
     * 创建工具类对象
     */
    public static void getInstance(Context context, String spfile) {
        // Only the first call's file name takes effect; later calls with another name are ignored.
        if (util == null) {
            util = new SharedPreferencesUtil(context, spfile);
        }
    }

    /**
     * 不论什么类型都直接存进data文件夹下的shared_prefs文件里
     */
    public static void putData(String key, Object value) {

        // This runs outside the try, so calling putData before any instance exists throws, and a
        // null value throws at getClass.
        SharedPreferences.Editor editor = sp.edit();
        // Dispatch is on the simple class name: a Double such as 3.5 matches no case and is stored
        // as the JSON string "3.5".
        String type = value.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case "Long":
                    editor.putLong(key, (Long) value);
                    break;
                case "Float":
                    editor.putFloat(key, (Float) value);
                    break;
                case "String":
                    editor.putString(key, (String) value);
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) value);
                    break;
                default:
                    Gson gson = new Gson();
                    //将对象转换为json串
                    String json = gson.toJson(value);
                    editor.putString(key, json);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes asynchronously and reports no failure.
        editor.apply();

    }


    /**
     * 存进去什么类型取出来也是什么类型
     *
     * @param defObject 第二个参数用来指定类型，特别是对象的时候
     */
    public static Object getData(String key, Object defObject) {
        Object t = defObject;
        // The default's class decides how the key is read back, so store and read must use the
        // same type: a value saved from 5 and read with 5L makes getLong throw, and the result
        // becomes null.
        String type = defObject.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    t = sp.getBoolean(key, (Boolean) defObject);
                    break;
                case "Long":
                    t = sp.getLong(key, (Long) defObject);
                    break;
                case "Float":
                    t = sp.getFloat(key, (Float) defObject);
                    break;
                case "String":
                    t = sp.getString(key, (String) defObject);
                    break;
                case "Integer":
                    t = sp.getInt(key, (Integer) defObject);
                    break;
                default:
                    Gson gson = new Gson();
                    String json = sp.getString(key, "");
                    // An absent or empty entry returns defObject unchanged.
                    if (!json.equals("") && json.length() > 0) {
                        t = gson.fromJson(json, defObject.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure, including a type mismatch or bad JSON, returns null rather than the
            // default.
            t = null;
            e.printStackTrace();
        }
        return t;
    }

}
