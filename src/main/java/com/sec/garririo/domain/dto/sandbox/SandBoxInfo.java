/*
 * Describes one sandbox entry as a name paired with an integer type code from the Type set. The
 * type is fixed at construction, while the name can be replaced. Each is-predicate compares the
 * code for equality with a single constant, so it is true only for that exact code. isCustom is
 * false here and true in CustomSandBoxInfo.
 */
package com.sec.garririo.domain.dto.sandbox;

import androidx.annotation.IntDef;

import com.sec.garririo.domain.dto.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SandBoxInfo extends BaseModel {
    /**
     * With source retention only static checks see this set, so the constructor stores any int
     * unchanged; codes are compared whole, not tested as bits.
     */
    @IntDef({Type.BLOCKED_PACKAGE, Type.ALLOWED_PACKAGE,
            Type.BLOCKED_COMPONENT, Type.ALLOWED_COMPONENT, Type.ALLOWED_PREFIX,
            Type.INSTALLER_PACKAGE, Type.INSTALLED_PACKAGE, Type.CUSTOM_ALLOWED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int BLOCKED_PACKAGE = 0x01;
        int ALLOWED_PACKAGE = 0x02;
        int BLOCKED_COMPONENT = 0x04;
        int ALLOWED_COMPONENT = 0x08;
        int ALLOWED_PREFIX = 0x40;
        int INSTALLER_PACKAGE = 0x10;
        int INSTALLED_PACKAGE = 0x20;
        int CUSTOM_ALLOWED = 0x32;
    }

    public SandBoxInfo(String name, @Type int type) {
        mName = name;
        mType = type;
    }

    private String mName;
    private @Type int mType;

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public boolean isBlocked() {
        return mType == Type.BLOCKED_PACKAGE;
    }

    public boolean isInstalled() {
        return mType == Type.INSTALLED_PACKAGE;
    }

    public boolean isInstaller() {
        return mType == Type.INSTALLER_PACKAGE;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isCustom() {
        return false;
    }
}
