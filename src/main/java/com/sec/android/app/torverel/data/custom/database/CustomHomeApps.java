/*
 * Maps one custom home app entry to a Room table row and converts it to and from
 * CustomHomeAppModel: initApps copies a model's fields in, getEntity builds a new model out, and
 * the generated DAO reads and writes the public fields directly.
 */
package com.sec.android.app.torverel.data.custom.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

@Entity(tableName = CustomHomeApps.TABLE_NAME)
public class CustomHomeApps implements EntityWrapper<CustomHomeAppModel> {
    public static final String TABLE_NAME = "custom_home_apps";

    public static final String ID = "_id";
    public static final String ACTION = "action";
    public static final String DEST = "dest";
    public static final String PACKAGE_NAME = "package_name";
    public static final String COMPONENT_NAME = "component_name";
    /**
     * order is an SQL keyword, so any hand-written query that names this column must quote it.
     */
    public static final String ORDER = "order";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String ICON = "icon";
    public static final String REMOVABLE = "removable";

    /**
     * Left at 0 for a new row; the insert binds it through nullif(?, 0), so SQLite assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    public long mId;

    @NonNull
    @ColumnInfo(name = ACTION)
    public String mAction;

    @ColumnInfo(name = DEST)
    public String mDest;

    @ColumnInfo(name = PACKAGE_NAME)
    public String mPackageName;

    @ColumnInfo(name = COMPONENT_NAME)
    public String mComponentName;

    @ColumnInfo(name = ORDER)
    public int mOrder;

    @ColumnInfo(name = TYPE)
    public String mType;

    @ColumnInfo(name = TITLE)
    public String mTitle;

    @ColumnInfo(name = ICON)
    public String mIcon;

    @ColumnInfo(name = REMOVABLE)
    public String mRemovable;

    /**
     * mId is not passed to the model, so the model carries no row identity.
     */
    @Override
    public CustomHomeAppModel getEntity() {
        return new CustomHomeAppModel(mAction, mDest, mPackageName, mComponentName, mOrder, mType,
                mTitle, mIcon, mRemovable);
    }

    /**
     * Leaves mId as it is, so on a new entity it stays 0 and the insert adds a row rather than
     * replacing one; getActivity fills the component_name column.
     */
    public void initApps(CustomHomeAppModel apps) {
        mAction = apps.getAction();
        mDest = apps.getDest();
        mPackageName = apps.getPkgName();
        mComponentName = apps.getActivity();
        mOrder = apps.getOrder();
        mType = apps.getType();
        mTitle = apps.getTitle();
        mIcon = apps.getIcon();
        mRemovable = apps.getRemovable();
    }
}
