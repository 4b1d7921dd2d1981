/*
 * Row of the apps table, with one field per column, that converts to and from ConfigurableAppInfo.
 * toModel unpacks two values from rowId through KidsUtils. fromModel overwrites every field and
 * derives rowId from the whole model instead of copying an id.
 */
package app.monitor;

import config.options.ConfigurableAppInfo;
import app.text.KidsUtils;

public final class AppEntry {

    public long rowId;

    public int kidId;

    public String packageName;

    public String componentName;

    public int cell;

    public String appTitle;

    public String iconName;

    public String removable;

    public AppEntry() {
        // The non-null start matches the NOT NULL package_name column; the other strings start
        // null.
        this.packageName = "";
    }

    public final ConfigurableAppInfo toModel() {
        // The row id carries two packed values that the model takes apart.
        final int appType = KidsUtils.getHighestSetBitIndex40(rowId);
        final int pageId = KidsUtils.getHighestSetBitIndex16(rowId);
        return new ConfigurableAppInfo(
                kidId,
                packageName,
                componentName,
                appType,
                pageId,
                cell,
                appTitle,
                iconName,
                removable
        );
    }

    public final void fromModel(ConfigurableAppInfo app) {
        // The key comes from KidsUtils, so two models yielding the same key map to one apps row,
        // whose _id is the primary key.
        this.rowId = KidsUtils.generateKeyFromAppModel(app);
        this.kidId = app.getKidId();
        this.packageName = app.getPackageName();
        this.componentName = app.getPath();
        this.cell = app.getPackedFlag();
        this.appTitle = app.getIconUrl();
        this.iconName = app.getActivityName();
        this.removable = app.getRemovableFlag();
    }
}
