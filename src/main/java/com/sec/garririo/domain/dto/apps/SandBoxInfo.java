package com.sec.garririo.domain.dto.apps;

import com.sec.garririo.domain.dto.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Model class that holds the information related to sandbox package.
 **/
public class SandBoxInfo extends BaseModel {

    /**
     * Bit flags describing the kind of a sandbox entry.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * Type of an entry that restricts an application from run
         */
        int BLOCKED_PACKAGE = 1;
        /**
         * Type of an entry that allows an application to run
         */
        int ALLOWED_PACKAGE = 1 << 1;
        /**
         * Type of an entry that restricts a component from a specific application/package
         */
        int BLOCKED_COMPONENT = 1 << 2;
        /**
         * Type of an entry that allows a component from a specific application/package
         */
        int ALLOWED_COMPONENT = 1 << 3;
        /**
         * Each constant is a distinct bit, here 16 and 32, so kinds combine with bitwise OR, e.g.
         * 1 | 32 = 33.
         */
        int INSTALLER_PACKAGE = 1 << 4;
        int INSTALLED_PACKAGE = 1 << 5;
        /**
         * Type of an entry that allows applications start their components with a specific prefix
         */
        int ALLOWED_PREFIX = 1 << 6;

    }

    private String mName;
    /**
     * The type has no setter and stays as constructed; only the name can change.
     */
    private int mType;

    /**
     * The annotation is kept only in source, so any int is accepted here unchecked.
     */
    public SandBoxInfo(String name, @Type int type) {
        this.mName = name;
        this.mType = type;
    }

    @Type
    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

}
