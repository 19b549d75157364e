/*
 * Stores and reads simple values in the private preferences file FILE_NAME, picking the typed
 * SharedPreferences call from the runtime class name of the value or of the default. A key should
 * be written and read with the same type, because getParam picks its getter by the default's type,
 * not by what was stored.
 */
package com.sylerex.henancxt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存取数据的工具
 */

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "cxt_lx";

    /**
     * 存数据
     * @param context 上下文
     * @param key 保存数据的key
     * @param object 保存的数据（只能为简单数据类型）
     */
    public static void setParam(Context context,String key,Object object){
        // A null value is ignored, so any earlier value for the key stays in place.
        if (object == null){
            return;
        }

        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)){
            editor.putString(key,(String)object);
        }else if ("Integer".equals(type)){
            editor.putInt(key,(Integer)object);
        }else if ("Boolean".equals(type)){
            editor.putBoolean(key,(Boolean)object);
        }else if ("Float".equals(type)){
            editor.putFloat(key,(Float) object);
        }else if ("Long".equals(type)){
            editor.putLong(key,(Long) object);
        }

        // commit writes synchronously. For an unlisted type such as Double nothing is put, but the
        // empty edit is still committed.
        editor.commit();
    }

    /**
     * 取数据
     * @param context 上下文
     * @param key 数据的key值
     * @param defaultOb 默认值
     * @return 保存的数据，如果没有，则返回默认值
     */
    public static Object getParam(Context context,String key,Object defaultOb){
        // The default must be non-null because its class picks the getter; a null default throws
        // NullPointerException here.
        String defaultType = defaultOb.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);

        if ("String".equals(defaultType)){
            return sharedPreferences.getString(key,(String) defaultOb);
        }else if ("Integer".equals(defaultType)){
            return sharedPreferences.getInt(key,(Integer) defaultOb);
        }else if ("Boolean".equals(defaultType)){
            return sharedPreferences.getBoolean(key,(Boolean) defaultOb);
        }else if ("Float".equals(defaultType)){
            return sharedPreferences.getFloat(key,(Float) defaultOb);
        }else if ("Long".equals(defaultType)){
            return sharedPreferences.getLong(key,(Long) defaultOb);
        }

        // Reached only when the default is none of the five handled types.
        return null;
    }
}
