/*
 * Holds one child profile as a plain mutable record: identity, photo, birth date, theme and colour
 * strings, storage and content flags, and screen-time settings. The full constructor sends every
 * argument through the public setters, and the per-day limits go into a map keyed by DayOfWeek.
 * The weekday and weekend play-time accessors are a grouped view over that same map. Their setters
 * write every day of the group, while their getters read one day. An instance built with the
 * no-argument constructor starts with an empty map.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

import java.time.DayOfWeek;
import java.util.HashMap;
import java.util.Map;

/**
 * 子用户信息
 */
public class UserInfo extends BaseModel {
    public static final int STORAGE_DEVICE = 0;
    public static final int STORAGE_SDCARD = 1;

    public static final int CONTENT_BUTTON_ON = 1;
    public static final int CONTENT_BUTTON_OFF = 0;

    public static final String DEFAULT_THEME = "default";
    public static final int DEFAULT_SCREEN_TIME_VALUE = 15;

    public static final int DEFAULT_USE_SCREEN_TIME = 0;
    public static final int SET_SCREEN_TIME_ON = 1;

    public static final int DEFAULT_SCREEN_TIME_TYPE = 0;

    private int mId;
    private String mUserName;
    private String mUserPhoto;
    private String mUserBirthDate;
    private int mContentButton;
    private int mStorageLocation;
    private String mTheme;
    private String mProfileBgColor;
    private int mUseScreenTime;
    private int mUseBedTime;
    private int mScreenTimeType;
    private int mEverydayTimeLimit;
    private String mUserCreationTime;
    /**
     * Starts empty. The full constructor writes all seven keys, setWeekdayPlayTime writes five and
     * setWeekendPlayTime writes two, and a later put for the same day replaces the earlier value.
     */
    private Map<DayOfWeek, Integer> mDayOfWeekTimeLimitMap = new HashMap<>();

    public UserInfo() {
    }

    public UserInfo(int id, String userName, String userPhoto, String birthdate, int contentButton, int storageLocation,
            String creationTime, String theme, String profileBgColor, int useScreenTime, int useBedTime, int screenTimeType,
            int everydayTime, int mondayTime, int tuesdayTime, int wednesdayTime, int thursdayTime, int fridayTime,
            int saturdayTime, int sundayTime) {
        // The id goes both to the inherited setKidId and to setId; afterwards all seven days are
        // put in the map, so getDayOfWeekTimeLimit works for any day on an instance built here.
        setKidId(id);
        setId(id);
        setUserName(userName);
        setUserPhoto(userPhoto);
        setUserBirthDate(birthdate);
        setContentButton(contentButton);
        setStorageLocation(storageLocation);
        setUserCreationTime(creationTime);
        setTheme(theme);
        setProfileBgColor(profileBgColor);

        setUseScreenTime(useScreenTime);
        setUseBedTime(useBedTime);
        setScreenTimeType(screenTimeType);
        // The everyday limit stays in its own field and is not copied into the per-day map, so
        // getDayOfWeekTimeLimit never returns it unless a caller puts it there.
        setEverydayTimeLimit(everydayTime);

        setDayOfWeekTimeLimit(DayOfWeek.MONDAY, mondayTime);
        setDayOfWeekTimeLimit(DayOfWeek.TUESDAY, tuesdayTime);
        setDayOfWeekTimeLimit(DayOfWeek.WEDNESDAY, wednesdayTime);
        setDayOfWeekTimeLimit(DayOfWeek.THURSDAY, thursdayTime);
        setDayOfWeekTimeLimit(DayOfWeek.FRIDAY, fridayTime);
        setDayOfWeekTimeLimit(DayOfWeek.SATURDAY, saturdayTime);
        setDayOfWeekTimeLimit(DayOfWeek.SUNDAY, sundayTime);
    }

    public int getContentButton() {
        return mContentButton;
    }

    public int getDayOfWeekTimeLimit(DayOfWeek dayOfWeek) {
        // The map holds Integer, so reading a day that was never put yields null, and unboxing it
        // to int throws NullPointerException; a no-argument instance needs its days set first.
        return mDayOfWeekTimeLimitMap.get(dayOfWeek);
    }

    public int getEverydayTimeLimit() {
        return mEverydayTimeLimit;
    }

    public int getId() {
        return mId;
    }

    public String getProfileBgColor() {
        return mProfileBgColor;
    }

    public int getScreenTimeType() {
        return mScreenTimeType;
    }

    public int getStorageLocation() {
        return mStorageLocation;
    }

    public String getTheme() {
        return mTheme;
    }

    public int getUseBedTime() {
        return mUseBedTime;
    }

    public int getUseScreenTime() {
        return mUseScreenTime;
    }

    public String getUserBirthDate() {
        return mUserBirthDate;
    }

    public String getUserCreationTime() {
        return mUserCreationTime;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public void setContentButton(int contentButton) {
        this.mContentButton = contentButton;
    }

    public void setDayOfWeekTimeLimit(DayOfWeek dayOfWeek, int value) {
        mDayOfWeekTimeLimitMap.put(dayOfWeek, value);
    }

    /** The play time of the school days: the limit of Monday to Friday (read from Monday). */
    public int getWeekdayPlayTime() {
        // Only Monday is consulted: after setWeekdayPlayTime(60) and then
        // setDayOfWeekTimeLimit(TUESDAY, 30), this still returns 60.
        return getDayOfWeekTimeLimit(DayOfWeek.MONDAY);
    }

    /** The play time of the weekend: the limit of Saturday and Sunday (read from Saturday). */
    public int getWeekendPlayTime() {
        // Setting only Sunday to 90 leaves this returning Saturday's value.
        return getDayOfWeekTimeLimit(DayOfWeek.SATURDAY);
    }

    public void setWeekdayPlayTime(int limit) {
        // Writes the same limit to each of the five days, so the Monday-only read in
        // getWeekdayPlayTime matches every school day.
        for (DayOfWeek day : new DayOfWeek[]{DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY,
                DayOfWeek.THURSDAY, DayOfWeek.FRIDAY}) {
            setDayOfWeekTimeLimit(day, limit);
        }
    }

    public void setWeekendPlayTime(int limit) {
        // Both days get the same value, which keeps Saturday, the day getWeekendPlayTime reads, in
        // step with Sunday.
        setDayOfWeekTimeLimit(DayOfWeek.SATURDAY, limit);
        setDayOfWeekTimeLimit(DayOfWeek.SUNDAY, limit);
    }

    public void setEverydayTimeLimit(int everydayTimeLimit) {
        this.mEverydayTimeLimit = everydayTimeLimit;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setProfileBgColor(String profileBgColor) {
        this.mProfileBgColor = profileBgColor;
    }

    public void setScreenTimeType(int screenTimeType) {
        this.mScreenTimeType = screenTimeType;
    }

    public void setStorageLocation(int storageLocation) {
        this.mStorageLocation = storageLocation;
    }

    public void setTheme(String theme) {
        this.mTheme = theme;
    }

    public void setUseBedTime(int useBedTime) {
        this.mUseBedTime = useBedTime;
    }

    public void setUseScreenTime(int useScreenTime) {
        this.mUseScreenTime = useScreenTime;
    }

    public void setUserBirthDate(String userBirthDate) {
        this.mUserBirthDate = userBirthDate;
    }

    public void setUserCreationTime(String userCreationTime) {
        this.mUserCreationTime = userCreationTime;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.mUserPhoto = userPhoto;
    }

}
