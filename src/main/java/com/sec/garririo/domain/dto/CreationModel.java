/*
 * Describes one saved creation: its id, media path, date string and a type string, for which
 * photo, drawing and video constants are given.
 */
package com.sec.garririo.domain.dto;

import com.sec.garririo.utils.MediaPath;

import java.io.Serializable;

public class CreationModel extends BaseModel implements Serializable {

    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_DRAWING = "drawing";
    public static final String TYPE_VIDEO = "video";

    private int mId;
    private MediaPath mMediaPath;
    /**
     * The date is kept as text, in whatever format the caller supplies.
     */
    private String mDate;
    private String mType;
    
    public CreationModel(int id, MediaPath path, String date, String type) {
    	setId(id);
    	setMediaPath(path);
    	setDate(date);
    	setType(type);
    }
    
    /**
     * The empty constructor leaves every field null or 0 until the setters fill them.
     */
    public CreationModel() {}
    
    public String getDate() {
        return mDate;
    }

    public int getId() {
        return mId;
    }

    public MediaPath getMediaPath() {
        return mMediaPath;
    }

    public String getType() {
        return mType;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setMediaPath(MediaPath mMediaPath) {
        this.mMediaPath = mMediaPath;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
