/*
 * Controls the lock screen, which it reports as its state, along with a fixed set of allowed
 * states. startScreen flushes the schedule observer's events and starts the usage handler.
 * onScreenEvent records whether the sleep or bed-time screen was signalled, using two boolean
 * flags. returnToHome reads those flags to decide which close broadcasts to send. Nothing in this
 * class resets the flags.
 */
package app.screen;

import android.content.Context;

import app.kidsmode.util.KidsModeUtils;

import app.monitor.UsageHelper;

import app.text.KidsUtils;

import app.usage2.UsageListener;

import app.usage3.AppLauncher;
import app.usage3.AppListRepository;
import app.usage3.UsageLimitObserver;
import app.usage3.UsageHandler;

import reminder.EmptyEvent;
import reminder.ScreenEvent;
import reminder.ScreenOffEvent;

import schedule.time.TimeSchedule;

import java.util.HashSet;

public final class ScreenControllerImpl implements ScreenController {
    /**
     * The live set is returned, so a caller that modifies it changes what every later call sees.
     */
    public final HashSet allowedStates = new HashSet(java.util.Arrays.asList(new KidsModeState[]{KidsModeState.READY, KidsModeState.KIDS_HOME, KidsModeState.PARENT_CONTROL, KidsModeState.SLEEP_SCREEN, KidsModeState.BED_TIME}));
    /**
     * Set by a ScreenOffEvent; makes returnToHome send the bed-time close broadcast.
     */
    public boolean bedShown;
    /**
     * Its primary field is cast to Context and used as the broadcast sender in returnToHome.
     */
    public final AppLauncher helper = new AppLauncher(4);
    /**
     * Set by an EmptyEvent; makes returnToHome send the sleep-screen close broadcast.
     */
    public boolean sleepShown;
    public final UsageListener sleepController;
    public final KidsModeState state;
    public final UsageLimitObserver scheduler;

    public ScreenControllerImpl() {
        UsageHandler usageHandler = new UsageHandler(new AppListRepository(3));
        this.sleepController = usageHandler;
        this.state = KidsModeState.LOCK_SCREEN;
        // Observes a single TimeSchedule. startScreen flushes its events and returnToHome cancels
        // them.
        this.scheduler = new UsageLimitObserver((java.util.List) KidsUtils.singletonListOf(new TimeSchedule()), new UsageHelper());
    }

    @Override
    public final HashSet getAllowedStates() {
        return this.allowedStates;
    }

    @Override
    public final KidsModeState getState() {
        return this.state;
    }

    @Override
    public final void onScreenEvent(ScreenEvent screenEvent) {
        // Other event types are ignored, and here the flags only ever change from false to true.
        if (screenEvent instanceof EmptyEvent) {
            this.sleepShown = true;
        } else if (screenEvent instanceof ScreenOffEvent) {
            this.bedShown = true;
        }
    }

    @Override
    public final void returnToHome() {
        // Pending time events are cancelled before the sleep controller saves its usage. Then a close
        // broadcast is sent for each flagged screen, or both if both are flagged.
        this.scheduler.cancelTimeEvents();
        this.sleepController.saveUsage();
        AppLauncher appLauncher = this.helper;
        if (this.sleepShown) {
            KidsModeUtils.sendCloseSleepScreenBroadcast((Context) appLauncher.primary);
            KidsModeUtils.logWarning("c", "move to home screen from sleep screen");
        }
        if (this.bedShown) {
            KidsModeUtils.sendCloseBedTimeBroadcast((Context) appLauncher.primary);
            KidsModeUtils.logWarning("c", "move to home screen from bed screen");
        }
    }

    @Override
    public final void startScreen() {
        this.scheduler.flushEvents();
        this.sleepController.onStart();
    }
}
