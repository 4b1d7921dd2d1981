/*
 * Contract for checkers that apply added and removed media, plus a listener for finished album
 * checks.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload.abst;

import java.util.List;

public interface IChecker {
    void updateAdded();
    void updateRemoved();

    interface ICheckerListener {
        void onCompletedAlbum(int userId, List<Long> albumIdList, boolean modifiedDB, boolean removeSDCard);
    }
}
