/*
 * Key-value store backed by Android SharedPreferences, using either the app's default file or a
 * named private file chosen at construction. Reads return fixed defaults for missing keys. Every
 * write uses its own editor and is committed with apply.
 */
package com.sec.garririo.data.concrete;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.sec.garririo.data.DataSource;
import com.sec.garririo.device.concrete.AndroidDevice;

public class PreferenceDataSource implements DataSource {
    private final SharedPreferences mPreferences;

    public PreferenceDataSource() {
        this(null);
    }

    public PreferenceDataSource(String name) {
        Context context = AndroidDevice.getInstance().getContext();
        // AndroidDevice must already hold a context before any instance is created, or
        // construction fails with ExceptionInInitializerError.
        if (context == null) {
            throw new ExceptionInInitializerError("PreferenceDataSource not initiated!");
        }
        mPreferences = getSharedPreferences(context, name);

    }

    private SharedPreferences getSharedPreferences(Context context, String name) {
        // A null name, as passed by the no-argument constructor, selects the default preferences
        // file.
        if (name == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void clearAll() {
        mPreferences.edit().clear().apply();
    }

    @Override
    public String getString(String key) {
        // A missing key reads as null here but as 0, 0 or false in the other getters, so a stored
        // 0 or false looks the same as an absent key.
        return mPreferences.getString(key, null);
    }

    @Override
    public void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    @Override
    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    @Override
    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    @Override
    public void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
