package com.sec.garririo.data.concrete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.sec.garririo.data.pref.IBasePreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.util.HashSet;
import java.util.Set;

/**
 * Class to handle persistence for preferences.
 *
 */
public class PreferencesHelper implements IBasePreferencesHelper {

    /**
     * The instance is held in a static field for the life of the process, so the context it keeps
     * is never released while the process runs.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context mContext;

    /*
     * Private constructor prevents direct object instantiation.
     */
    private PreferencesHelper() {
        // AndroidDevice must already hold a context before the first getInstance call, or
        // construction fails below.
        mContext = AndroidDevice.getInstance().getContext();
        // This runs during InstanceHolder class initialization, so the first getInstance fails
        // with this error and every later call fails with NoClassDefFoundError; initialization is
        // not retried.
        if (mContext == null) {
            throw new ExceptionInInitializerError("PreferencesHelper not initiated!");
        }
    }

    /**
     * This Method will clear SharedPreferences of given prefName from the
     * prefMode.
     *
     * @param context  Instance of {@link Context}
     * @param prefName Name of the preference file to clear.
     * @param prefMode Operating mode of preferences.
     */
    public static void clearPrefs(Context context, String prefName, int prefMode) {
        // clear applies to the whole file; apply updates memory at once and writes to disk in the
        // background without reporting a failure. The file itself stays; deletePrefsFiles removes
        // it.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, prefMode).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * This Method will delete given SharedPreferences
     *
     * @param context  Instance of {@link Context}
     * @param prefName Name of the file to delete.
     * @return returns true if the file was deleted successfully or it did not exist
     * false otherwise.
     */
    public static boolean deletePrefsFiles(Context context, String prefName) {
        return context.deleteSharedPreferences(prefName);
    }

    /**
     * This method will get default Shared SharedPreference of given prefKey
     *
     * @param context Instance of {@link Context}
     * @param prefKey Key of the Data.
     * @return returns data associated with key from default preference, false if not
     * found.
     */
    public static boolean getBooleanPrefs(Context context, String prefKey) {
        // The default file is separate from every named file, so a key written through a prefName
        // overload is not seen here.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return getBoolean(preferences, prefKey, false);
    }

    /**
     * This Method will get SharedPreferences of given prefKey from the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @return returns data associated with key, false if not found.
     */
    public static Boolean getBooleanPrefs(Context context, String prefName, int prefMode,
                                          String prefKey) {

        // Passes false as the default, so a missing key and a stored false read the same.
        return getBooleanPrefs(context, prefName, prefMode, prefKey, false);
    }

    /**
     * This Method will get SharedPreferences of given prefKey from the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @param defValue Value of key to return if key is not found.
     * @return returns data associated with key, defValue if not found.
     */
    public static Boolean getBooleanPrefs(Context context, String prefName, int prefMode,
                                          String prefKey, boolean defValue) {
        // A key stored under another type throws ClassCastException rather than returning
        // defValue.
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        return getBoolean(preferences, prefKey, defValue);
    }

    /**
     * This Method will get Singleton Instance of PreferencesHelper.
     *
     * @return Singleton Instance of PreferencesHelper .
     */
    public static PreferencesHelper getInstance() {
        // The first call initializes InstanceHolder and so runs the constructor; the JVM does this
        // once even when several threads call together.
        return InstanceHolder.sInstance;
    }

    /**
     * This method will get default Shared SharedPreference of given prefKey
     *
     * @param context  Instance of {@link Context}
     * @param prefKey  Key of the Data.
     * @param defValue Value of key to return if key is not found.
     * @return returns data associated with key from default preference.
     */
    public static int getIntPrefs(Context context, String prefKey, int defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the named-file overload, the caller picks the missing-key value here.
        return getInt(preferences, prefKey, defValue);
    }

    /**
     * This Method will get SharedPreferences of given prefKey from the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @return returns data associated with key, -1 if not found.
     */
    public static int getIntPrefs(Context context, String prefName, int prefMode, String prefKey) {
        // A missing key returns -1, which cannot be told apart from a stored -1.
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        return getInt(preferences, prefKey);
    }

    /**
     * This method will get default Shared SharedPreference of given prefKey
     *
     * @param context Instance of {@link Context}
     * @param prefKey Key of the Data.
     * @return returns data associated with key from default preference.
     */
    public static long getLongPrefs(Context context, String prefKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key returns 0.
        return getLong(preferences, prefKey);
    }

    /**
     * This Method will get SharedPreferences of given prefKey from the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @return returns data associated with key, 0 if not found.
     */
    public static long getLongPrefs(Context context, String prefName, int prefMode, String prefKey) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        return getLong(preferences, prefKey);
    }

    /**
     * This method will get default Shared SharedPreference of given prefKey
     *
     * @param context Instance of {@link Context}
     * @param prefKey Key of the Data.
     * @return returns data associated with key from default preference.
     */
    public static String getStringPrefs(Context context, String prefKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key returns null, so callers must handle null.
        return getString(preferences, prefKey);
    }

    /**
     * This Method will get SharedPreferences of given prefKey from the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @return returns data associated with key, null if not found.
     */
    public static String getStringPrefs(Context context, String prefName, int prefMode,
                                        String prefKey) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        return getString(preferences, prefKey);
    }

    /**
     * This Method will get SharedPreferences of given prefKey from the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @return returns data associated with key, empty Set if not found.
     */
    public static Set<String> getStringSetPrefs(Context context, String prefName, int prefMode,
                                                String prefKey) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        // A missing key returns a new empty HashSet on each call. A stored set returned here must
        // not be modified; copy it before changing it.
        return getStringSet(preferences, prefKey);
    }

    /**
     * This method will remove SharedPreference of given prefKey
     *
     * @param context Instance of {@link Context}
     * @param prefKey Key to remove.
     */
    public static void removePrefs(Context context, String prefKey) {
        // Removing a key that does not exist changes nothing; apply returns before the change
        // reaches disk.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(prefKey);
        editor.apply();
    }

    /**
     * This Method will remove SharedPreferences of given prefKey from file
     * prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key to be removed.
     */
    public static void removePrefs(Context context, String prefName, int prefMode, String prefKey) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(prefKey);
        editor.apply();
    }

    private static boolean getBoolean(SharedPreferences preferences, String prefKey,
                                      boolean defValue) {
        return preferences.getBoolean(prefKey, defValue);
    }

    private static int getInt(SharedPreferences preferences, String prefKey, int defValue) {
        return preferences.getInt(prefKey, defValue);
    }

    private static int getInt(SharedPreferences preferences, String prefKey) {
        // -1 is the missing-key value for every int read without its own default, including the
        // instance getIntPrefs.
        return preferences.getInt(prefKey, -1);
    }

    private static long getLong(SharedPreferences preferences, String prefKey) {
        // 0L is the missing-key value for every long read.
        return preferences.getLong(prefKey, 0L);
    }

    private static String getString(SharedPreferences preferences, String prefKey) {
        // null is the missing-key value for every string read.
        return preferences.getString(prefKey, null);
    }

    private static Set<String> getStringSet(SharedPreferences preferences, String prefKey) {
        // The default set is built per call, so no two callers share one.
        return preferences.getStringSet(prefKey, new HashSet<String>());
    }

    /**
     * Each put helper calls apply itself, so every setter commits exactly one key; memory is
     * updated at once and disk later, with no failure reported.
     */
    private static void putBoolean(SharedPreferences.Editor editor, String prefKey, boolean value) {
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    private static void putInt(SharedPreferences.Editor editor, String prefKey, int value) {
        editor.putInt(prefKey, value);
        editor.apply();
    }

    private static void putLong(SharedPreferences.Editor editor, String prefKey, long value) {
        editor.putLong(prefKey, value);
        editor.apply();
    }

    private static void putString(SharedPreferences.Editor editor, String prefKey, String value) {
        // A null value removes the key instead of storing anything.
        editor.putString(prefKey, value);
        editor.apply();
    }

    private static void putStringSet(SharedPreferences.Editor editor, String prefKey,
            Set<String> value) {
        // A null set also removes the key.
        editor.putStringSet(prefKey, value);
        editor.apply();
    }

    /**
     * This method will set SharedPreference of given prefKey.
     *
     * @param context  Instance of {@link Context}
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setBooleanPrefs(Context context, String prefKey, boolean prefData) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        putBoolean(editor, prefKey, prefData);
    }

    /**
     * This Method will set SharedPreferences of given prefKey in the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setBooleanPrefs(Context context, String prefName, int prefMode,
                                       String prefKey, boolean prefData) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        SharedPreferences.Editor editor = preferences.edit();
        putBoolean(editor, prefKey, prefData);
    }

    /**
     * This method will set SharedPreference of given prefKey.
     *
     * @param context  Instance of {@link Context}
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setIntPrefs(Context context, String prefKey, int prefData) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        putInt(editor, prefKey, prefData);
    }

    /**
     * This method will set Shared SharedPreference for given prefKey
     *
     * @param context Instance of {@link Context}
     * @param prefKey Key of the Data.
     * @param prefData Data to set.
     */
    public static void setIntPrefs(Context context, String prefName, int prefMode, String prefKey, int prefData) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        SharedPreferences.Editor editor = preferences.edit();
        putInt(editor, prefKey, prefData);
    }

    /**
     * This method will set SharedPreference of given prefKey.
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setLongPrefs(Context context, String prefName, int prefMode, String prefKey, long prefData) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        SharedPreferences.Editor editor = preferences.edit();
        putLong(editor, prefKey, prefData);
    }

    /**
     * This method will set SharedPreference of given prefKey.
     *
     * @param context  Instance of {@link Context}
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setLongPrefs(Context context, String prefKey, long prefData) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        putLong(editor, prefKey, prefData);
    }

    /**
     * This method will set SharedPreference of given prefKey.
     *
     * @param context  Instance of {@link Context}
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setStringPrefs(Context context, String prefKey, String prefData) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        putString(editor, prefKey, prefData);
    }

    /**
     * This Method will set SharedPreferences of given prefKey in the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setStringPrefs(Context context, String prefName, int prefMode,
                                      String prefKey, String prefData) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        SharedPreferences.Editor editor = preferences.edit();
        putString(editor, prefKey, prefData);
    }

    /**
     * This Method will set SharedPreferences of given prefKey in the file prefName
     *
     * @param context  Instance of {@link Context}
     * @param prefName name of the preference file.
     * @param prefMode Operating mode of preferences.
     * @param prefKey  Key of the Data.
     * @param prefData Data to set.
     */
    public static void setStringSetPrefs(Context context, String prefName, int prefMode,
                                         String prefKey, Set<String> prefData) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, prefMode);
        SharedPreferences.Editor editor = preferences.edit();
        putStringSet(editor, prefKey, prefData);
    }

    /**
     * A null prefName gives an editor for the default file, as in getSharedPreferences below.
     */
    private SharedPreferences.Editor getEditor(String prefName, int prefMode) {
        return getSharedPreferences(prefName, prefMode).edit();
    }

    /**
     * A null prefName selects the default file and prefMode is then ignored; any other name opens
     * that file in prefMode. The instance methods always pass MODE_PRIVATE.
     */
    private SharedPreferences getSharedPreferences(String prefName, int prefMode) {
        return (prefName == null) ? PreferenceManager.getDefaultSharedPreferences(mContext)
                : mContext.getSharedPreferences(prefName, prefMode);
    }

    /**
     * Instance accessors read through mContext with MODE_PRIVATE and use the same missing-key
     * values as the static helpers: false, -1, 0, null and an empty set.
     */
    @Override
    public boolean getBooleanPrefs(String prefName, String prefKey) {
        SharedPreferences preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return getBoolean(preferences, prefKey, false);
    }

    @Override
    public int getIntPrefs(String prefName, String prefKey) {
        SharedPreferences preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return getInt(preferences, prefKey);
    }

    @Override
    public long getLongPrefs(String prefName, String prefKey) {
        SharedPreferences preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return getLong(preferences, prefKey);
    }

    @Override
    public String getStringPref(String prefName, String prefKey) {
        SharedPreferences preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return getString(preferences, prefKey);
    }

    @Override
    public Set<String> getStringSetPref(String prefName, String prefKey) {
        SharedPreferences preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return getStringSet(preferences, prefKey);
    }

    @Override
    public void setBooleanPrefs(String prefName, String prefKey, boolean prefData) {
        SharedPreferences.Editor editor = getEditor(prefName, Context.MODE_PRIVATE);
        putBoolean(editor, prefKey, prefData);
    }

    @Override
    public void setIntPrefs(String prefName, String prefKey, int prefData) {
        SharedPreferences.Editor editor = getEditor(prefName, Context.MODE_PRIVATE);
        putInt(editor, prefKey, prefData);
    }

    @Override
    public void setLongPrefs(String prefName, String prefKey, long prefData) {
        SharedPreferences.Editor editor = getEditor(prefName, Context.MODE_PRIVATE);
        putLong(editor, prefKey, prefData);
    }

    @Override
    public void setStringPrefs(String prefName, String prefKey, String prefData) {
        SharedPreferences.Editor editor = getEditor(prefName, Context.MODE_PRIVATE);
        putString(editor, prefKey, prefData);
    }

    @Override
    public void setStringSetPrefs(String prefName, String prefKey, Set<String> prefData) {
        SharedPreferences.Editor editor = getEditor(prefName, Context.MODE_PRIVATE);
        putStringSet(editor, prefKey, prefData);
    }

    /**
     * A static class is required here to enforce singleton pattern.
     *
     * This allows lazy initialization
     */
    private static class InstanceHolder {

        /**
         * Created only when InstanceHolder is first touched, which happens in getInstance; the JVM
         * runs this once, without explicit locking.
         */
        private static final PreferencesHelper sInstance = new PreferencesHelper();
    }

}
