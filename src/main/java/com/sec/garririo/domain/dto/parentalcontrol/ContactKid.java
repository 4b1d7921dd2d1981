/*
 * Links a contact to a kid profile with a clip-art index, photo id, name, number data id and a map
 * from phone-number strings to Long values. Equality and hash code use only the contact id, so two
 * entries with different row ids but the same contact id are equal. Both constructors start the
 * clip-art index at INVALID_INDEX, and the four-argument one then overwrites it with its argument.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

import java.io.Serializable;
import java.util.HashMap;

public class ContactKid extends BaseModel implements Serializable {
    /**
     * Marks that no clip art is chosen; -1 is every instance's starting value.
     */
    public static final int INVALID_INDEX = -1;
    private static final long serialVersionUID = 0;
    private long mContactId;
    private int mClipArtIndex;
    private long mId;
    private String mName;
    private long mNumberDataId;
    private HashMap<String, Long> mPhoneNumber;
    private long mPhotoId;

    public ContactKid(long id, int kidId, long contactId, int clipArtIndex) {
        // Set before the setters run, so the later setClipArtIndex call determines the final
        // value.
        this.mClipArtIndex = INVALID_INDEX;
        setId(id);
        setKidId(kidId);
        setContactId(contactId);
        setClipArtIndex(clipArtIndex);
    }

    public ContactKid() {
        this.mClipArtIndex = INVALID_INDEX;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ContactKid.class != obj.getClass()) {
            return false;
        }
        // Compares contact ids, not mId, which keeps equals consistent with hashCode.
        if (this.mContactId != ((ContactKid) obj).getContactId()) {
            return false;
        }
        return true;
    }

    public int getClipArtIndex() {
        return this.mClipArtIndex;
    }

    public long getContactId() {
        return this.mContactId;
    }

    public long getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public long getNumberDataId() {
        return this.mNumberDataId;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it show up in this object.
     */
    public HashMap<String, Long> getPhoneNumber() {
        return this.mPhoneNumber;
    }

    public long getPhotoId() {
        return this.mPhotoId;
    }

    public int hashCode() {
        return (31) + ((int) (this.mContactId ^ (this.mContactId >>> 32)));
    }

    public void setClipArtIndex(int clipArtIndex) {
        this.mClipArtIndex = clipArtIndex;
    }

    public void setContactId(long contactId) {
        this.mContactId = contactId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNumberDataId(long numberDataId) {
        this.mNumberDataId = numberDataId;
    }

    public void setPhoneNumber(HashMap<String, Long> phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public void setPhotoId(long photoId) {
        this.mPhotoId = photoId;
    }

    /**
     * Prints only the row id, clip-art index and photo id; name, contact id and phone numbers are
     * left out.
     */
    public String toString() {
        return "ContactKid [mId:" + this.mId + " mClipArtIndex:" + this.mClipArtIndex + " mPhotoId:" + this.mPhotoId + "]";
    }
}
