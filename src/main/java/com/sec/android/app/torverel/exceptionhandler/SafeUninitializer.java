/*
 * Tears kids mode down after a failure. It runs a fixed chain of actions in order: save finish
 * time, sandbox uninit, stop services and broadcasts, cancel notifications, restore the call app.
 * It then restores the previous launcher as the last step. Each action goes through doHandle, so a
 * failure in one is logged and does not stop the rest.
 */
package com.sec.android.app.torverel.exceptionhandler;

import com.sec.android.app.torverel.exceptionhandler.abst.ExceptionHandler;
import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;
import com.sec.android.app.torverel.exceptionhandler.domain.CancelNotifications;
import com.sec.android.app.torverel.exceptionhandler.domain.RollBackDefaultCallApp;
import com.sec.android.app.torverel.exceptionhandler.domain.RollBackDefaultLauncher;
import com.sec.android.app.torverel.exceptionhandler.domain.SaveFinishTime;
import com.sec.android.app.torverel.exceptionhandler.domain.SendUnInitIntent;
import com.sec.android.app.torverel.exceptionhandler.domain.UnInitSandBox;
import com.sec.garririo.utils.KidsLog;

import java.util.LinkedList;
import java.util.List;

public class SafeUninitializer extends ExceptionHandler {
    private static final String TAG = "SafeUninitializer";

    /*package*/ SafeUninitializer() {
    }

    /**
     * A new list is built on each call, and LinkedList keeps the order in which the actions are
     * added.
     */
    private List<IExceptionHandleAction> getUnInitActionList() {
        List<IExceptionHandleAction> list = new LinkedList<>();
        list.add(new SaveFinishTime());
        list.add(new UnInitSandBox());
        list.add(new SendUnInitIntent());
        list.add(new CancelNotifications());
        list.add(new RollBackDefaultCallApp());

        return list;
    }

    @Override
    public void doHandleExceptions(Thread t, Throwable e) {
        // e is null when this is reached through the no-argument handleException().
        KidsLog.w(TAG, "Thread : " + t + ", Throwable : " + (e != null ? e.getMessage() : null));
        for (IExceptionHandleAction exceptionHandleAction : getUnInitActionList()) {
            doHandle(exceptionHandleAction);
        }
    }

    @Override
    public void doLastAction() {
        // Runs after every action in the list, because handleException calls doLastAction second.
        doHandle(new RollBackDefaultLauncher());
    }
}
