/*
 * Interface for loading app records, updating one app and applying them to a holder.
 */
package com.sec.android.app.torverel.apps.model.db;

interface AppsDAO {
    void load();
    void update(KidsApp component);
    void apply(KidsAppsHolder holder);
}
