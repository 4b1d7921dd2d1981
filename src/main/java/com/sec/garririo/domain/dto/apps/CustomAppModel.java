/*
 * Extends an app model with a title, an icon name and a removable flag kept as text, and reports
 * itself as custom. Equality and hashing stay those of AppModel, so title, icon and flag don't
 * affect matching.
 */
package com.sec.garririo.domain.dto.apps;

import androidx.annotation.NonNull;

public class CustomAppModel extends AppModel {

    private String mAppTitle;
    private String mIconName;
    private String mRemovable;

    public CustomAppModel(int kidId,
                          @NonNull String packageName,
                          String componentName,
                          int page,
                          int position,
                          int cellIndex,
                          String appTitle,
                          String iconName,
                          String removable) {
        super(kidId, packageName, componentName, page, position, cellIndex);
        this.mAppTitle = appTitle;
        this.mIconName = iconName;
        this.mRemovable = removable;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public String getAppTitle() {
        return mAppTitle;
    }

    public String getIconName() {
        return mIconName;
    }

    public String getRemovable() {
        return mRemovable;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isCustom() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        // Only the exact string false makes the app non-removable. Null, an empty string or any
        // other text, even differently cased, counts as removable.
        return !"false".equals(mRemovable);
    }

    public void setAppTitle(String appTitle) {
        this.mAppTitle = appTitle;
    }

    public void setIconName(String iconName) {
        this.mIconName = iconName;
    }
}
