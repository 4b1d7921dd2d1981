/*
 * Holds a package name and a ComponentName built from it and a class name at construction; neither
 * can change afterwards.
 */
package com.sec.garririo.domain.dto.apps;

import android.content.ComponentName;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;

public class ContentAppModel extends BaseModel {

    private String packageName;
    private ComponentName component;

    public ContentAppModel(@NonNull String packageName, @NonNull String componentName) {
        this.packageName = packageName;
        this.component = new ComponentName(packageName, componentName);
    }

    public ComponentName getComponent() {
        return component;
    }

    public String getPackageName() {
        return packageName;
    }
}
