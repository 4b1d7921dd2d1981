/*
 * Contract for a flat key-value store with typed reads and writes, removal of a single key and a
 * full clear.
 */
package com.sec.garririo.data;

public interface DataSource {
    void clearAll();

    String getString(String key);

    void setString(String key, String value);

    int getInt(String key);

    void setInt(String key, int value);

    long getLong(String key);

    void setLong(String key, long value);

    boolean getBoolean(String key);

    void setBoolean(String key, boolean value);

    void remove(String key);
}
