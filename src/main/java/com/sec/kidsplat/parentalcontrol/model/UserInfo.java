/*
 * Mutable holder for one user profile. It keeps a name, photo, birthdate, three integer settings,
 * device owner details, a character birthday and gender, a creation time and a profile background
 * color. Dates, times, photo and color are Strings stored exactly as given, with no parsing or
 * checks. The full constructor only forwards each argument to its setter.
 */
package com.sec.kidsplat.parentalcontrol.model;

public class UserInfo {

    /**
     * Gender codes 1 and 0. Nothing here checks that mGender holds one of them, since setGender
     * stores any int.
     */
    public static final int FEMALE = 1;
    public static final int MALE = 0;
    private int mId;
    private String mUserName;
    private String mUserPhoto;
    private String mUserBirthdate;
    private int mBackButton;
    private int mContentButton;
    private int mParallaxEffect;
    private String mDeviceOwnerBirthday;
    private String mDeviceOwnerName;
    private String mCharacterBirthday;
    private int mGender;
    private String mUserCreationTime;
    private String mProfilebgColor;


    /**
     * Leaves every String null and every int 0, so the gender reads as MALE until it is set.
     */
    public UserInfo() {
    }

    /**
     * Calls each setter once. None of the setters reads another field, so the order of calls,
     * which differs from the parameter order, has no effect.
     */
    public UserInfo(int id, String userName, String userPhoto, String userBirthdate,
            int backButton, int contentButton, int parallaxEffect,
            String deviceOwnerName, String deviceOwnerBirthday, int characterGender,
            String characterBirthday, String creationTime, String colorName ) {
        super();
        setId(id);
        setUserName(userName);
        setDeviceOwnerName(deviceOwnerName);
        setUserPhoto(userPhoto);
        setUserBirthdate(userBirthdate);
        setBackButton(backButton);
        setContentButton(contentButton);
        setParallaxEffect(parallaxEffect);
        setDeviceOwnerBirthday(deviceOwnerBirthday);
        setCharacterBirthday(characterBirthday);
        // characterGender is the value getGender later returns.
        setGender(characterGender);
        setUserCreationTime(creationTime);
        // colorName ends up in mProfilebgColor, and creationTime in mUserCreationTime just above.
        setProfilebgColor(colorName);
    }

    public int getBackButton() {
        return mBackButton;
    }

    public String getCharacterBirthday() {
        return mCharacterBirthday;
    }

    public int getContentButton() {
        return mContentButton;
    }

    public String getDeviceOwnerBirthday() {
        return mDeviceOwnerBirthday;
    }

    public String getDeviceOwnerName() {
        return mDeviceOwnerName;
    }

    public int getGender() {
        return mGender;
    }

    public int getId() {
        return mId;
    }

    public int getParallaxEffect() {
        return mParallaxEffect;
    }

    public String getProfilebgColor() {
        return mProfilebgColor;
    }

    public String getUserBirthdate() {
        return mUserBirthdate;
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

    /**
     * Stores the int unchanged, as setContentButton and setParallaxEffect also do; no range is
     * enforced.
     */
    public void setBackButton(int mDskLocked) {
        this.mBackButton = mDskLocked;
    }

    public void setCharacterBirthday(String mCharacterBirthday) {
        this.mCharacterBirthday = mCharacterBirthday;
    }

    public void setContentButton(int mClosePedia) {
        this.mContentButton = mClosePedia;
    }

    public void setDeviceOwnerBirthday(String mDeviceOwnerBirthday) {
        this.mDeviceOwnerBirthday = mDeviceOwnerBirthday;
    }

    public void setDeviceOwnerName(String mDeviceOwnerName) {
        this.mDeviceOwnerName = mDeviceOwnerName;
    }

    public void setGender(int mGender) {
        this.mGender = mGender;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setParallaxEffect(int mLoopList) {
        this.mParallaxEffect = mLoopList;
    }

    public void setProfilebgColor(String mProfilebgColor) {
        this.mProfilebgColor = mProfilebgColor;
    }

    public void setUserBirthdate(String mUserBirthdate) {
        this.mUserBirthdate = mUserBirthdate;
    }

    public void setUserCreationTime(String mUserCreationTime) {
        this.mUserCreationTime = mUserCreationTime;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setUserPhoto(String mUserPhoto) {
        this.mUserPhoto = mUserPhoto;
    }

}
