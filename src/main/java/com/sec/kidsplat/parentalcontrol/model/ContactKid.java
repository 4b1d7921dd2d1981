/*
 * Serializable contact record holding names, phone numbers, photo references, clip art and
 * ordering data. Sorting and equality use different fields: compareTo orders by mOrderIndex alone,
 * while equals and hashCode look only at mContactId. The birth date is copied on the way in and on
 * the way out. The phone number list and photo path are stored as the references given.
 */
package com.sec.kidsplat.parentalcontrol.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContactKid implements Serializable, Comparable {
    private static final long serialVersionUID = 0L;
    private long _Id;
    /**
     * Raw List with no element type; setPhoneNumber and getPhoneNumber pass the same reference
     * through.
     */
    private List mPhoneNumber;
    private String mName;
    private String mScreenName;
    private Serializable mPhotoPath;
    private Date mBirthDate;
    private long mContactId;
    private boolean mFavorite;
    private boolean mSelected;
    private long mKidsId;
    private long mPhotoId;
    private long mKidsPhotoFileId;
    /**
     * Starts at INVALID_INDEX, so a contact with no clip art set reads back -1.
     */
    private int mClipArtIndex = INVALID_INDEX;
    private long mOrderIndex;
    private long mNumberDataId;

    /**
     * Clip art index value meaning that no clip art index is set.
     */
    public static final int INVALID_INDEX = -1;

    /**
     * Compares with < and > instead of subtracting, so large or negative long indexes cannot
     * overflow. Order indexes 3 and 7 give -1, and equal indexes give 0 even when the contact ids
     * differ.
     */
    public int compareTo(ContactKid other) {
        int result = 0;
        if (this.mOrderIndex > other.mOrderIndex) {
            result = 1;
        } else if (this.mOrderIndex < other.mOrderIndex) {
            result = -1;
        }
        return result;
    }

    /**
     * Bridge for the raw Comparable. A non-ContactKid argument throws ClassCastException, and null
     * throws NullPointerException when its mOrderIndex is read.
     */
    public int compareTo(Object obj) {
        return compareTo((ContactKid) obj);
    }

    /**
     * The getClass test means a subclass instance never equals a ContactKid. Beyond that only
     * mContactId matters, so two records with different names but the same contact id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            ContactKid other = (ContactKid) obj;
            return this.mContactId == other.getContactId();
        }
    }

    public Date getBirthDate() {
        // Returns a clone so callers cannot change the stored date.
        return (mBirthDate != null) ? ((Date) mBirthDate.clone()) : null;
    }

    public int getClipArtIndex() {
        return mClipArtIndex;
    }

    public long getContactId() {
        return mContactId;
    }

    public long getId() {
        return _Id;
    }

    public long getKidsId() {
        return mKidsId;
    }

    public long getKidsPhotoFileId() {
        return mKidsPhotoFileId;
    }

    public String getName() {
        return mName;
    }

    public long getNumberDataId() {
        return mNumberDataId;
    }

    public long getOrderIndex() {
        return mOrderIndex;
    }

    public List getPhoneNumber() {
        return mPhoneNumber;
    }

    public long getPhotoId() {
        return mPhotoId;
    }

    public Serializable getPhotoPath() {
        return mPhotoPath;
    }

    public String getScreenName() {
        return mScreenName;
    }

    /**
     * Derived from mContactId alone, as equals is, with the high and low 32 bits XORed. For
     * example, mContactId 5 gives 31 + 5 = 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mContactId ^ (mContactId >>> 32));
        return result;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setBirthDate(Date birthDate) {
        // Clears the field first, so a null argument leaves no date. Otherwise it stores a clone,
        // keeping the caller's Date separate from this one.
        mBirthDate = null;
        if (birthDate != null) {
            mBirthDate = (Date) birthDate.clone();
        }
    }

    public void setClipArtIndex(int clipArtIndex) {
        mClipArtIndex = clipArtIndex;
    }

    public void setContactId(long contactId) {
        mContactId = contactId;
    }

    public void setFavorite(boolean mFavorite) {
        this.mFavorite = mFavorite;
    }

    public void setId(long id) {
        _Id = id;
    }

    public void setKidsId(long kidsId) {
        mKidsId = kidsId;
    }

    public void setKidsPhotoFileId(long kidsPhotoFileId) {
        mKidsPhotoFileId = kidsPhotoFileId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNumberDataId(long dataId) {
        mNumberDataId = dataId;
    }

    public void setOrderIndex(long orderIndex) {
        mOrderIndex = orderIndex;
    }

    public void setPhoneNumber(List phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setPhotoId(long photoId) {
        mPhotoId = photoId;
    }

    public void setPhotoPath(Serializable photoPath) {
        mPhotoPath = photoPath;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    @Override
    public String toString() {
        return "ContactKid [mName=" + mName + " _Id " + _Id + "]";
    }
}
