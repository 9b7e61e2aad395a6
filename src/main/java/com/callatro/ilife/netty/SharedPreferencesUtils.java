/*
 * Static helpers that read and write single values in the private SharedPreferences file
 * netty_share_date. They pick the typed getter or putter from the runtime class of the value or
 * default passed in.
 */
package com.callatro.ilife.netty;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils
{
    private static final String FILE_NAME = "netty_share_date";
    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     * @param context
     * @param key
     * @param object
     */
    public static void setParam(Context context, String key, Object object){

        // The type comes from the boxed object's simple name, so String, Integer, Boolean, Float
        // and Long values are stored. Any other type puts nothing but still commits, and a null
        // object throws NullPointerException.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)){
            editor.putString(key, (String)object);
        }
        else if("Integer".equals(type)){
            editor.putInt(key, (Integer)object);
        }
        else if("Boolean".equals(type)){
            editor.putBoolean(key, (Boolean)object);
        }
        else if("Float".equals(type)){
            editor.putFloat(key, (Float)object);
        }
        else if("Long".equals(type)){
            editor.putLong(key, (Long)object);
        }
        else if("int".equals(type)){
            editor.putLong(key, (Integer) object);
        }
        // commit writes synchronously and blocks the calling thread until the write is done.
        editor.commit();
    }
    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getParam(Context context, String key, Object defaultObject){
        // The default's class picks the getter, so it must match the stored type: reading a key
        // stored as another type throws ClassCastException, and an unmatched default type returns
        // null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)){
            return sp.getString(key, (String)defaultObject);
        }
        else if("Integer".equals(type)){
            return sp.getInt(key, (Integer)defaultObject);
        }
        else if("Boolean".equals(type)){
            return sp.getBoolean(key, (Boolean)defaultObject);
        }
        else if("Float".equals(type)){
            return sp.getFloat(key, (Float)defaultObject);
        }
        else if("Long".equals(type)){
            return sp.getLong(key, (Long)defaultObject);
        }
        else if("int".equals(type)){
            return sp.getLong(key, (Integer) defaultObject);
        }
        return null;
    }
    /**
     * 清除所有数据
     * @param context
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Removes every key in netty_share_date synchronously.
        sp.edit().clear().commit();
    }
    /**
     * 清除指定数据
     * @param context
     */
    public static void clearAll(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("定义的键名");
        editor.commit();
    }

}
