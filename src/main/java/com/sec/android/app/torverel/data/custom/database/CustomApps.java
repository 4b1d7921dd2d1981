/*
 * Room entity for the apps table, holding one app placed on a kid's custom home screen, and the
 * mapper between that row and CustomAppModel. The page number and position are not stored as
 * columns: initApps folds them with the kid id into the primary key through AppsIDGenerator, and
 * getEntity derives them back from that key. The column-name constants feed the DAO's query
 * annotations, and the hand-bound SQL in CustomAppsDao_Impl repeats the same names, so renaming
 * one means changing both.
 */
package com.sec.android.app.torverel.data.custom.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sec.android.app.torverel.data.utils.AppsIDGenerator;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.apps.CustomAppModel;

@Entity(tableName = CustomApps.TABLE_NAME)
public class CustomApps implements EntityWrapper {
    public static final String TABLE_NAME = "apps";

    public static final String _ID = "_id";
    public static final String KID_ID = "kid_id";
    public static final String PACKAGE_NAME = "package_name";
    public static final String COMPONENT_NAME = "component_name";
    public static final String CELL = "cell";
    public static final String APP_TITLE = "app_title";
    public static final String ICON_NAME = "icon_name";
    public static final String REMOVABLE = "removable";

    /**
     * Primary key built from kid id, page and position, so two models with the same three values
     * map to the same row and one replaces the other on a replacing insert.
     */
    @ColumnInfo(name = _ID)
    @PrimaryKey
    long mID;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @NonNull
    @ColumnInfo(name = PACKAGE_NAME)
    String mPackageName;

    @ColumnInfo(name = COMPONENT_NAME)
    String mComponentName;

    @ColumnInfo(name = CELL)
    int mCell;

    @ColumnInfo(name = APP_TITLE)
    String mAppTitle;

    @ColumnInfo(name = ICON_NAME)
    String mIconName;

    @ColumnInfo(name = REMOVABLE)
    String mRemovable;

    @Override
    public CustomAppModel getEntity() {
        // Page and position are recomputed from mID on every call, so they are only as accurate as
        // the key that initApps stored.
        return new CustomAppModel(mKidId,
                mPackageName,
                mComponentName,
                AppsIDGenerator.getPageNoByID(mID),
                AppsIDGenerator.getPosNoByID(mID),
                mCell,
                mAppTitle,
                mIconName,
                mRemovable);
    }

    /**
     * Sets every stored field from the model, so an instance reused for another model keeps
     * nothing from the previous one.
     */
    public void initApps(CustomAppModel entity) {
        mID = AppsIDGenerator.generateID(entity.getKidId(), entity.getPageNo(), entity.getPosition());
        mKidId = entity.getKidId();
        mPackageName = entity.getPackageName();
        mComponentName = entity.getComponentName();
        mCell = entity.getCell();
        mAppTitle = entity.getAppTitle();
        mIconName = entity.getIconName();
        mRemovable = entity.getRemovable();
    }
}
