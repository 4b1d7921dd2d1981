package com.sec.garririo.domain.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseModel implements Parcelable, Serializable {

    /**
     * Protected so subclasses such as AppModel can assign it directly, bypassing setKidId. It
     * defaults to 0 when no constructor sets it.
     */
    protected int mKidId;

    public int getKidId() {
        return mKidId;
    }

    public void setKidId(int mKidId) {
        this.mKidId = mKidId;
    }

    /**
     * Models travel between the screens in intents and saved states as their serialized form, so a
     * subclass needs no parcel code of its own (CategoryModel writes its own).
     */
    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return (BaseModel) in.readSerializable();
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
