/*
 * Contract for checkers split into an added pass and a removed pass, with a listener through which
 * an album check reports the ids to delete and two flags.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency.abst;

import java.util.List;

public interface IConsistencyChecker {
    interface ICheckerListener {
        void onCompletedAlbum(int kidId, List<Long> needToDeleteIds, boolean true_insert_false_delete, boolean false_insert_true_delete);
    }

    /**
     * Update for added media.
     */
    void updateAdded();

    /**
     * Update for removed media.
     */
    void updateRemoved();
}
