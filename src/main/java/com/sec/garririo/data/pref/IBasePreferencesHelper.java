package com.sec.garririo.data.pref;

import java.util.Set;

/**
 * Interface to define basic methods for get or store some preferences
 *
 */
public interface IBasePreferencesHelper {

    /**
     * Store a String value into {@link SharedPreferences} with given key and for given file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @param value {@link String} value to be stored
     */
    void setStringPrefs(String appPrefsName, String prefKey, String value);

    /**
     * Store a Set of Strings value into {@link SharedPreferences} with given key and for given file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @param value {@link String} Set to be stored
     */
    void setStringSetPrefs(String appPrefsName, String prefKey, Set<String> value);

    /**
     * Store a Boolean value into {@link SharedPreferences} with given key and for given file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @param value boolean value to be stored
     */
    void setBooleanPrefs(String appPrefsName, String prefKey, boolean value);

    /**
     * Store a Long value into {@link SharedPreferences} with given key and for given file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @param value long value to be stored
     */
    void setLongPrefs(String appPrefsName, String prefKey, long value);

    /**
     * Store an Integer value into {@link SharedPreferences} with given key and for given file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @param value int value to be stored
     */
    void setIntPrefs(String appPrefsName, String prefKey, int value);

    /**
     * Get a String value from {@link SharedPreferences} stored under given key and file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @return value previously stored under given key in given file, {@code null} if value for the key is not exist
     */
    String getStringPref(String appPrefsName, String prefKey);

    /**
     * Get a Set of Strings values from {@link SharedPreferences} stored under given key and file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @return value previously stored under given key in given file, {@code null} if value for the key is not exist
     */
    Set<String> getStringSetPref(String appPrefsName, String prefKey);

    /**
     * Get a Boolean value from {@link SharedPreferences} stored under given key and file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @return value previously stored under given key in given file
     */
    boolean getBooleanPrefs(String appPrefsName, String prefKey);

    /**
     * Get a Integer value from {@link SharedPreferences} stored under given key and file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @return value previously stored under given key in given file
     */
    int getIntPrefs(String appPrefsName, String prefKey);

    /**
     * Get a Long value from {@link SharedPreferences} stored under given key and file name
     *
     * @param appPrefsName {@link String} value of file name under which given pair will be stored
     * @param prefKey {@link String} value of value's key
     * @return value previously stored under given key in given file
     */
    long getLongPrefs(String appPrefsName, String prefKey);
}
