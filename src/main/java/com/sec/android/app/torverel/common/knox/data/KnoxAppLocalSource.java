/*
 * Turns one cursor row into a KnoxAppModel holding the package name from column 0. The cursor must
 * already be on a row with a string in that column.
 */
package com.sec.android.app.torverel.common.knox.data;

import android.database.Cursor;

import com.sec.garririo.data.concrete.BaseLocalSource;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.KnoxAppModel;

public class KnoxAppLocalSource extends BaseLocalSource {
    @Override
    public BaseModel getModel(Cursor cursor) {
        String packageName = cursor.getString(0);
        return new KnoxAppModel(packageName);
    }
}
