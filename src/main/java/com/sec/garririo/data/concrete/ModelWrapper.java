/*
 * Contract for turning the cursor's current row into one model object.
 */
package com.sec.garririo.data.concrete;

import android.database.Cursor;

import com.sec.garririo.domain.dto.BaseModel;

public interface ModelWrapper {
    BaseModel getModel(Cursor cursor);
}
