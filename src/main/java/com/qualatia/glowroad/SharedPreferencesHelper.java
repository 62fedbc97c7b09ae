/*
 * Thin wrapper over one private SharedPreferences file that reads values with a caller-given
 * default and writes each value at once. Each put takes a fresh editor and calls commit, which
 * writes synchronously before returning, so a read right after a put sees the new value.
 */
package com.qualatia.glowroad;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    Context mContext;
    SharedPreferences mSp;
    SharedPreferences.Editor mEditor;


    public SharedPreferencesHelper(Context c, String name){
        mContext = c;
        mSp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        mEditor = mSp.edit();
    }

    public void putValue(String key, String value){
        mEditor = mSp.edit();
        mEditor.putString(key,value);
        mEditor.commit();
    }

    public String getValue(String key,String defaultValue){
        return mSp.getString(key,defaultValue);
    }

    public void putInt(String key, int value){
        mEditor = mSp.edit();
        mEditor.putInt(key,value);
        mEditor.commit();
    }

    /**
     * Returns defaultValue when the key is absent; AbsUnityActivity passes -1 this way to mean
     * unset.
     */
    public int getInt(String key,int defaultValue){
        return mSp.getInt(key,defaultValue);
    }

    public void putLong(String key, long value){
        mEditor = mSp.edit();
        mEditor.putLong(key,value);
        mEditor.commit();
    }

    public long getLong(String key,long defaultValue){
        return mSp.getLong(key,defaultValue);
    }
}
