/*
 * Holds one icon in a child's friend list: a real contact, a placeholder ("fake") contact or a
 * resource icon. Each entry carries a FriendIconType, a size, an order index, photo data, a
 * missed-call count and an attached badge TextView. Identity rests on importedId alone: equals and
 * hashCode compare only that field, so two entries with the same importedId collide in sets and
 * maps even when their other fields differ. compareTo orders entries by orderIndex for sorting the
 * list.
 */
package com.sec.kidsplat.parentalcontrol.model;

import android.widget.TextView;

import java.io.Serializable;

public class FriendInfo implements Comparable<FriendInfo> {

    // CONTACTID: the id of the contact
    private long contactId;
    // IMPORTEDID: the id of the imported entry
    private long importedId;
    private String phoneNumber, screenName;

    /**
     * Stored as Serializable rather than as a specific type. getPhoto and setPhoto only assign and
     * return it.
     */
    private Serializable photoURI;
    private int photoResourceId;
    private long photoId;
    private FriendIconType type;
    private boolean favorite;
    private int missedCallCount;

    // order of kicon in friend list
    private long orderIndex;

    //height and width of the friend layout
    private int height, width;


    private TextView badgeView;

    // if iconType is color, this is used for setting specific color.
    private String mDefaultColor;

    //for friendlist order
    public FriendInfo(FriendIconType iconType, int height, int width, long orderIndex) {
        this(iconType);
        this.height = height;
        this.width = width;
        this.orderIndex = orderIndex;
    }

    public FriendInfo(FriendIconType iconType) {
        this.type = iconType;
    }

    public FriendInfo(long importedId, FriendIconType iconType, int resourceId) {
        this(iconType);
        this.photoResourceId = resourceId;
        this.importedId = importedId;

    }

    public FriendInfo(long importedId, long contactId, boolean favorite) {
        // Always creates a regular-size CONTACT. A LARGE_CONTACT has to be set afterwards with
        // setType.
        this(FriendIconType.CONTACT);
        this.importedId = importedId;
        this.contactId = contactId;
        this.favorite = favorite;
    }


    public long getPhotoId() {
        return photoId;
    }


    public void setPhotoId(long contactPhotoId) {
        this.photoId = contactPhotoId;
    }

    public long getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(long orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public TextView getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(TextView badgeView) {
        this.badgeView = badgeView;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setImportedId(long importedId) {
        this.importedId = importedId;
    }

    public long getImportedId() {
        return importedId;
    }

    public Serializable getPhoto() {
        return photoURI;
    }

    public void setPhoto(Serializable photo) {
        this.photoURI = photo;
    }

    public int getPhotoResourceId() {
        return photoResourceId;
    }

    public void setPhotoResourceId(int photoResourceId) {
        this.photoResourceId = photoResourceId;
    }

    public FriendIconType getType() {
        return type;
    }

    public void setType(FriendIconType type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isFakeContact() {

        // Calling equals on the constant returns false, instead of throwing, when type is null.
        // The same holds in isContact.
        return FriendIconType.FAKE_CONTACT.equals(type) || FriendIconType.LARGE_FAKE_CONTACT.equals(type);
    }

    public boolean isContact() {
        return FriendIconType.CONTACT.equals(type) || FriendIconType.LARGE_CONTACT.equals(type);
    }

    public boolean isBigIcon() {
        // True for either large variant, whether the contact is fake or real.
        return FriendIconType.LARGE_CONTACT.ordinal() == type.ordinal() || FriendIconType.LARGE_FAKE_CONTACT.ordinal() == type.ordinal();
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getMissedCallCount() {
        return missedCallCount;
    }

    public void setMissedCallCount(int missedCallCount) {
        this.missedCallCount = missedCallCount;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of importedId into one int. For example, importedId 5
        // gives 31 * 1 + 5 = 36. This matches equals, which also uses only importedId.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (importedId ^ (importedId >>> 32));
        return result;
    }

    /**
     * compare 'import_id' to decide whether 2 FriendInfo objects are
     * equal or not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass is never equal to a
        // FriendInfo.
        if (getClass() != obj.getClass())
            return false;
        FriendInfo other = (FriendInfo) obj;
        if (importedId != other.importedId)
            return false;
        return true;
    }

    @Override
    public int compareTo(FriendInfo another) {
        // The sign is flipped at the end, which gives ascending orderIndex order. With 2 against
        // 5, RET is 1 and the method returns -1, so the entry with index 2 sorts first. Equal
        // indexes return 0 whatever their importedId, so this ordering does not agree with equals.
        int RET = 0;
        if (this.orderIndex > another.orderIndex) {
            RET = -1;
        } else if (this.orderIndex < another.orderIndex) {
            RET = 1;
        } else {
            RET = 0;
        }
        return RET * -1;
    }


    /**
     * set default color of color kicon
     */

    public void setDefaultColor(String defaultColor) {
        mDefaultColor = defaultColor;
    }



    public String getDefaultColor() {
        return mDefaultColor;
    }
}
