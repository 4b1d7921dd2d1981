/*
 * Keeps each user's next birthday in preferences as an epoch-milliseconds string and shows a
 * birthday view on that day. showLargeBCardIfNeeded first refreshes the stored date through
 * getNextBirthday. It then launches the view through startLargeBCard when the mode, home-screen
 * and same-day checks all pass. startLargeBCard moves the stored date on by a year before it
 * launches.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.time.ZonedDateTime;

public class BirthdayManager {

    private BirthdayManager() { }

    private static class InstanceHolder {
        private static final BirthdayManager sInstance = new BirthdayManager();
    }

    public static BirthdayManager getInstance() {
        return BirthdayManager.InstanceHolder.sInstance;
    }

    /**
     * Recomputes from the user's birth date when nothing is stored or when DateUtils.isFutureDate
     * rejects the stored value. It then rereads the preference, so the result is the value that
     * was saved.
     */
    private String getNextBirthday(Context context, UserInfo user) {
        final int userId = user.getId();
        String nextBirthday = getPreferenceNewBirthday(context, userId);
        if (TextUtils.isEmpty(nextBirthday) || !DateUtils.isFutureDate(Long.parseLong(nextBirthday))) {
            updateYearOfBirthday(context, userId, user.getUserBirthDate(), false);
            nextBirthday = getPreferenceNewBirthday(context, userId);
        }
        return nextBirthday;
    }

    /**
     * The key ends with the user id, so each user has a separate entry.
     */
    private String getPreferenceNewBirthday(Context appContext, int userId) {
        return PreferencesHelper.getStringPrefs(appContext,
                "next_birthday_date_" + userId);
    }

    private void setPreferenceNewBirthday(Context appContext, int userId, ZonedDateTime userBirthDate) {
        PreferencesHelper.setStringPrefs(appContext,
                "next_birthday_date_" + userId,
                String.valueOf(userBirthDate.toInstant().toEpochMilli()));
    }

    public boolean showLargeBCardIfNeeded(Context appContext, UserInfo user) {
        // Runs before the checks, so the stored date can be rewritten even when no view is shown.
        String nextBirthday = getNextBirthday(appContext, user);
        if (SamsungKidsUtils.getIsSamsungKidsMode(appContext) &&
                ActivityManagerUtils.getInstance().isHomeScreenActivity() &&
                DateUtils.isToday(Long.parseLong(nextBirthday))) {
            startLargeBCard(appContext, user.getId());
            return true;
        }
        return false;
    }

    public void startLargeBCard(Context appContext, int userId) {
        // Moving the stored date past today before the launch means a later showLargeBCardIfNeeded
        // call on the same day no longer finds today's date stored.
        updateYearOfBirthday(appContext, userId, getPreferenceNewBirthday(appContext, userId), true);
        Intent intent = new Intent("com.sec.android.app.torverel.BIRTHDAY_VIEW");
        // NEW_TASK allows the start from a non-activity context. Together with MULTIPLE_TASK, it
        // opens a new task even if one for this activity already exists.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        ContextUtils.safeStartActivity(appContext, intent, ActivityOptions.makeCustomAnimation(appContext,
                android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
    }

    public void updateYearOfBirthday(Context appContext, int id, String defaultBirthDate, boolean useTomorrow) {
        ZonedDateTime now = DateUtils.getNowZonedDateTime();
        // defaultBirthDate must be an epoch-milliseconds string; any other text throws
        // NumberFormatException.
        ZonedDateTime userBirthDate = DateUtils.getZonedDateTime(Long.parseLong(defaultBirthDate));
        ZonedDateTime newBirthday;
        if (useTomorrow) {
            // A stored birthday that is still after today is left as it is.
            if (userBirthDate.toLocalDate().isAfter(now.toLocalDate())) {
                return;
            }
            // Using tomorrow as the reference makes a birthday falling today count as past, so it
            // moves to next year.
            now = now.plusDays(1);
        }
        // withYear keeps the month and day, except that 29 February becomes 28 February in a
        // non-leap year.
        newBirthday = userBirthDate.withYear(now.getYear());
        if (newBirthday.toLocalDate().isBefore(now.toLocalDate())) {
            // A date before the reference day moves one year on, but a date equal to it stays. So
            // today's birthday is kept when useTomorrow is false and pushed to next year when it
            // is true.
            newBirthday = newBirthday.plusYears(1);
        }
        setPreferenceNewBirthday(appContext, id, newBirthday);
    }
}
