/*
 * Pairs a package name with a badge count; both are set only at construction and have no setters.
 */
package com.sec.garririo.domain.dto.apps;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;

public class BadgeModel extends BaseModel {

    private String packageName;
    private int badgeCount;

    public BadgeModel(@NonNull String packageName, int badgeCount) {
        this.packageName = packageName;
        this.badgeCount = badgeCount;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getPackage() {
        return packageName;
    }
}
