/*
 * Models one kid's sticker chart and maps it to and from provider rows. fromCursor builds a chart
 * from the cursor's current row, and toContentValues produces the column set for an insert or
 * update. Both use the same column names, except that the row id is only read and never written.
 */
package com.sec.kidsplat.parentalcontrol.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class StickerChart implements Serializable {
    /**
     * Fixed so that serialized charts stay readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -89761607227622135L;

    // Data
    private long id;
    private String title;
    private long kidId;
    private long date;
    private int size;
    private String stickerItems;
    private String rewardImg;
    private boolean rewarded;
    private boolean is_seen;

    /**
     * Background id, stored in the bg_id column.
     */
    private int mBGId;

    public StickerChart() {

    }

    public long getId() {
        return id;
    }

    public long getKidId() {
        return kidId;
    }

    public void setKidId(long kidId) {
        this.kidId = kidId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getRewardImg() {
        return rewardImg;
    }

    public void setRewardImg(String rewardImg) {
        this.rewardImg = rewardImg;
    }

    public String getStickerItems() {
        return stickerItems;
    }

    public void setStickerItems(String stickerItems) {
        this.stickerItems = stickerItems;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public boolean isSeen() {
        return is_seen;
    }

    public void setSeen(boolean seen) {
        this.is_seen = seen;
    }

    public int getBackgroundID() {
        return mBGId;
    }

    public void setBackgroundID(int id) {
        mBGId = id;
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. A null cursor
     * yields a chart with default values only, such as id 0 and a null title.
     */
    public static StickerChart fromCursor(Cursor cursor) {
        StickerChart stickerChart = new StickerChart();
        if (cursor != null) {
            // id has no setter, so this is the only place it gets filled.
            stickerChart.id = cursor.getLong(cursor.getColumnIndex("_id"));
            stickerChart.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            // kid_id is read as an int and widened to the long field.
            stickerChart.setKidId(cursor.getInt(cursor.getColumnIndex("kid_id")));
            stickerChart.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            stickerChart.setSize(cursor.getInt(cursor.getColumnIndex("size")));
            stickerChart.setRewardImg(cursor.getString(cursor.getColumnIndex("photo")));
            stickerChart.setStickerItems(cursor.getString(cursor.getColumnIndex("sticker_items")));
            int rewardedValue = cursor.getInt(cursor.getColumnIndex("is_rewarded"));
            // Only a stored 1 maps to true; 0 or any other number gives false. is_seen below
            // follows the same rule.
            stickerChart.setRewarded(rewardedValue == 1 ? true : false);
            int isSeenValue = cursor.getInt(cursor.getColumnIndex("is_seen"));
            stickerChart.setSeen(isSeenValue == 1 ? true : false);
            int bgID = cursor.getInt(cursor.getColumnIndex("bg_id"));
            stickerChart.setBackgroundID(bgID);
        }
        return stickerChart;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // _id is left out, so the provider assigns the row id on insert, and an update must pick
        // its row through the selection.
        values.put("title", getTitle());
        values.put("date", getDate());
        values.put("kid_id", getKidId());
        values.put("size", getSize());
        values.put("photo", getRewardImg());
        values.put("sticker_items", getStickerItems());
        // The flags are put as Boolean objects, while fromCursor reads these columns back as ints
        // and treats 1 as true.
        values.put("is_rewarded", isRewarded());
        values.put("is_seen", isSeen());
        values.put("bg_id", getBackgroundID());

        return values;
    }


}
