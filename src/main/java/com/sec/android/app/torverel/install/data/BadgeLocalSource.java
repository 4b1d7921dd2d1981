package com.sec.android.app.torverel.install.data;

import android.database.Cursor;

import com.sec.garririo.data.concrete.BaseLocalSource;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.BadgeModel;

/**
 * The type Badge local source.
 */
public class BadgeLocalSource extends BaseLocalSource {


    /**
     * Builds one BadgeModel per row. The class column at index 1 is not read.
     */
    @Override
    public BaseModel getModel(final Cursor cursor) {
        // column indexes follow the projection: package, class, badgecount
        final String pkgName = cursor.getString(0);
        final int count = cursor.getInt(2);

        return new BadgeModel(pkgName, count);
    }
}
