/*
 * Contract for loading the apps available to a user and saving changes to them.
 */
package com.sec.android.app.torverel.apps.dataprovider;

import com.sec.android.app.torverel.apps.model.db.KidsApp;

import java.util.List;

public interface IKidsAppDao {

    List<KidsApp> getAvailableKidsApps(final int forUserId);

    void updateApps(final int forUserId, final KidsApp... updatedApps);
}
