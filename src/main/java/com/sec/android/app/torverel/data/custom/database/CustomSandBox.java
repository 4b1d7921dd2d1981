/*
 * Holds one package entry as a Room row keyed by the package name, with an integer type.
 * initPackage fills it from a SandBoxInfo, and getEntity returns the pair as a CustomSandBoxInfo.
 * The fields are package-private, so the generated DAO in this package can set them directly.
 */
package com.sec.android.app.torverel.data.custom.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.sandbox.CustomSandBoxInfo;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

@Entity(tableName = CustomSandBox.TABLE_NAME)
public class CustomSandBox implements EntityWrapper<CustomSandBoxInfo> {
    public static final String TABLE_NAME = "custom_sandbox";

    private static final String PACKAGE_NAME = "name";
    private static final String TYPE = "type";

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = PACKAGE_NAME)
    String mPackageName;

    @ColumnInfo(name = TYPE)
    int mType;

    @Override
    public CustomSandBoxInfo getEntity() {
        return new CustomSandBoxInfo(mPackageName, mType);
    }

    public void initPackage(SandBoxInfo sandBoxInfo) {
        mPackageName = sandBoxInfo.getName();
        mType = sandBoxInfo.getType();
    }
}
