/*
 * Passes every preference read and write straight to the helper given to the constructor and adds
 * no caching, defaults or checks of its own. Each call names a preferences file and a key, so one
 * repository can reach several files through the same helper.
 */
package com.sec.garririo.data;

import androidx.annotation.NonNull;

import com.sec.garririo.data.pref.IBasePreferencesHelper;

import java.util.Set;

public class PreferenceRepository implements IBasePreferencesHelper {

    /**
     * Never reassigned, but the constructor stores the argument without a null check, so a null
     * helper fails only on first use with a NullPointerException.
     */
    private final IBasePreferencesHelper mPreferencesHelper;


    public PreferenceRepository(@NonNull IBasePreferencesHelper prefs) {
        mPreferencesHelper = prefs;
    }

    @Override
    public String getStringPref(String fileName, String key){
        return mPreferencesHelper.getStringPref(fileName, key);
    }
    /**
     * The setters return nothing, so any signal of failure or completion depends entirely on the
     * helper.
     */
    public void setStringPrefs(String fileName, String key, String value) {
        mPreferencesHelper.setStringPrefs(fileName, key, value);
    }
    @Override
    public int getIntPrefs(String fileName, String key){
        return mPreferencesHelper.getIntPrefs(fileName, key);
    }
    public void setIntPrefs(String fileName, String key, int value) {
        mPreferencesHelper.setIntPrefs(fileName, key, value);
    }
    @Override
    public long getLongPrefs(String fileName, String key){
        return mPreferencesHelper.getLongPrefs(fileName, key);
    }
    public void setLongPrefs(String fileName, String key, long value) {
        mPreferencesHelper.setLongPrefs(fileName, key, value);
    }
    @Override
    public boolean getBooleanPrefs(String fileName, String key) {
        return mPreferencesHelper.getBooleanPrefs(fileName, key);
    }
    public void setBooleanPrefs(String fileName, String key, boolean value) {
        mPreferencesHelper.setBooleanPrefs(fileName, key, value);
    }

    @Override
    public Set<String> getStringSetPref(String fileName, String key){
        return mPreferencesHelper.getStringSetPref(fileName, key);
    }
    public void setStringSetPrefs(String fileName, String key, Set<String> value) {
        mPreferencesHelper.setStringSetPrefs(fileName, key, value);
    }


    }
