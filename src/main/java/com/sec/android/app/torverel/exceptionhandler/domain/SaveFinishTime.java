/*
 * Has PlayTimeManager save the time at which the session finished.
 */
package com.sec.android.app.torverel.exceptionhandler.domain;

import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;
import com.sec.android.app.torverel.playtime.PlayTimeManager;

public class SaveFinishTime implements IExceptionHandleAction {
    @Override
    public void handle() {
        PlayTimeManager.getInstance().saveTimeToFinishTorveRel();
    }
}
