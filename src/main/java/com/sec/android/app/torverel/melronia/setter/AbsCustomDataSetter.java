/*
 * Base for setters that push a CustomData into the app; the constructor runs convertData on
 * non-null data before any subclass code uses it, and the one-argument constructor leaves update
 * mode off.
 */
package com.sec.android.app.torverel.melronia.setter;

import com.sec.android.app.torverel.melronia.data.CustomData;

public abstract class AbsCustomDataSetter {

    CustomData mData;
    boolean mIsUpdateMode;

    AbsCustomDataSetter(CustomData data) {
        this(data, false);
    }

    AbsCustomDataSetter(CustomData data, boolean isUpdateMode) {
        mData = data;
        mIsUpdateMode = isUpdateMode;

        if (data != null) {
            data.convertData();
        }
    }

    public abstract void apply();

    public CustomData getCustomData() {
        return mData;
    }

}
