/*
 * Holds a contact's id, display name in three forms, photo ids, phone number, and starred and
 * default-number flags. compareTo, equals and hashCode all use mDisplayName only. Two contacts
 * with the same display name are therefore treated as the same whatever their ids.
 */
package com.sec.kidsplat.parentalcontrol.model;

public class ContactNative implements Comparable {

    private long mId;
    private String mDisplayName;
    private String mDisplayNamePrimary;
    private String mDisplayNameAlternative;
    private long mPhotoId;
    private String mPhoneNumber;
    private boolean mIsSuperPrimary;
    private boolean mStarred;
    private long mPhotoFileId;

    public ContactNative() {
    }

    /**
     * Leaves mPhoneNumber null and mIsSuperPrimary false; those two are set afterwards through
     * their setters.
     */
    public ContactNative(long id, String displayName, String namePrimaryLang, String altName,
            long photoId, boolean favorite, long photoFileId) {
        super();
        mId = id;
        mDisplayName = displayName;
        mDisplayNamePrimary = namePrimaryLang;
        mDisplayNameAlternative = altName;
        mPhotoId = photoId;
        mStarred = favorite;
        mPhotoFileId = photoFileId;
    }

    /**
     * Orders by String.compareTo on the display names. It throws NullPointerException if either
     * this contact's name or the other's name is null.
     */
    public int compareTo(ContactNative obj) {
        return mDisplayName.compareTo(obj.getDisplayName());
    }

    public int compareTo(Object obj) {
        return compareTo((ContactNative) obj);
    }

    /**
     * Unlike compareTo, this handles a null display name: two contacts with null names are equal.
     * instanceof is used, so subclass instances can be equal too.
     */
    @Override
    public boolean equals(Object obj) {
        return (this == obj) || ((obj instanceof ContactNative) && (mDisplayName == null
                ? ((ContactNative) obj).getDisplayName() == null
                : mDisplayName.equals(((ContactNative) obj).getDisplayName())));
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDisplayNameAlternative() {
        return mDisplayNameAlternative;
    }

    public String getDisplayNamePrimary() {
        return mDisplayNamePrimary;
    }

    public long getId() {
        return mId;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public long getPhotoFileId() {
        return mPhotoFileId;
    }

    public long getPhotoId() {
        return mPhotoId;
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null name, matching equals, which treats null names as equal.
        return mDisplayName != null ? mDisplayName.hashCode() : 0;
    }

    public boolean isDefaultNumber() {
        return mIsSuperPrimary;
    }

    public boolean isStarred() {
        return mStarred;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public void setDisplayNameAlternative(String displayNameAlternative) {
        this.mDisplayNameAlternative = displayNameAlternative;
    }

    public void setDisplayNamePrimary(String displayNamePrimary) {
        this.mDisplayNamePrimary = displayNamePrimary;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    /**
     * Any positive value counts as the default number: 1 gives true, while 0 or -1 gives false.
     */
    public void setIsSuperPrimary(int isSuperPrimary) {
        mIsSuperPrimary = (isSuperPrimary > 0);
    }

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public void setPhotoFileId(long photoFileId) {
        this.mPhotoFileId = photoFileId;
    }

    public void setPhotoId(long mPhotoId) {
        this.mPhotoId = mPhotoId;
    }

    public void setStarred(boolean mStarred) {
        this.mStarred = mStarred;
    }

    @Override
    public String toString() {
        // Returns null when no display name is set.
        return mDisplayName;
    }
}
