/*
 * Describes an app placed on a kid's home screen: package, component, page, position, cell and a
 * derived state. The state is computed from the component and cell at construction and again in
 * replace, but not when those fields are set one by one. Equality and hash code use only package,
 * component and page, so two models for the same app on the same page match whatever their
 * position, cell, kid or state.
 */
package com.sec.garririo.domain.dto.apps;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;

import java.io.Serializable;

public class AppModel extends BaseModel implements Serializable {

    private String mPackageName;
    private String mComponentName;
    private int mPageNo;
    private int mPosition;
    private int mCell;
    private int mAppState;

    public static class AppState {
        public static final int STUB = -1;
        public static final int PACKED = 0;
        public static final int UNPACKED = 1;
    }

    public AppModel(int kidId,
                    @NonNull String packageName,
                    String componentName,
                    int pageNo,
                    int position,
                    int cell) {
        this.mKidId = kidId;
        this.mPackageName = packageName;
        this.mComponentName = componentName;
        this.mPageNo = pageNo;
        this.mPosition = position;
        this.mCell = cell;
        // A null or empty component gives STUB regardless of cell. Otherwise cell 0 gives PACKED
        // and any other cell, such as 3, gives UNPACKED.
        this.mAppState = TextUtils.isEmpty(componentName)
                ? AppModel.AppState.STUB
                : cell == 0 ? AppModel.AppState.PACKED : AppModel.AppState.UNPACKED;
    }

    /**
     * Copies every field, taking the other model's state as stored rather than recomputing it.
     */
    public AppModel(AppModel other) {
        this.mKidId = other.getKidId();
        this.mPackageName = other.getPackageName();
        this.mComponentName = other.getComponentName();
        this.mPageNo = other.getPageNo();
        this.mPosition = other.getPosition();
        this.mCell = other.getCell();
        this.mAppState = other.getAppState();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof, so an AppModel and a CustomAppModel with the same package, component
        // and page compare equal.
        if (!(obj instanceof AppModel))
            return false;
        AppModel other = (AppModel) obj;
        boolean isEqualsPackages = (getPackageName() == null)
                ? (other.getPackageName() == null)
                : getPackageName().equals(other.getPackageName());

        boolean isEqualsComponents = (getComponentName() == null)
                ? (other.getComponentName() == null)
                : getComponentName().equals(other.getComponentName());

        if (!isEqualsPackages || !isEqualsComponents
                || getPageNo() != other.getPageNo())
            return false;
        return true;
    }

    public int getAppState() {
        return mAppState;
    }

    public int getCell() {
        return mCell;
    }

    public String getComponentName() {
        return mComponentName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mPackageName == null) ? 0 : mPackageName.hashCode());
        result = prime * result
                + ((mComponentName == null) ? 0 : mComponentName.hashCode());
        // Mixes the same three fields that equals compares, so equal models get equal hash codes.
        result = prime * result + mPageNo;
        return result;
    }

    /**
     * Plain models are never custom and always removable; CustomAppModel overrides both.
     */
    public boolean isCustom() {
        return false;
    }

    public boolean isRemovable() {
        return true;
    }

    /**
     * Takes over the placement fields from the other model but keeps this model's kid id. It then
     * recomputes the state from the new component and cell instead of copying the other's state.
     */
    public void replace(AppModel other) {
        setPackageName(other.getPackageName());
        setComponentName(other.getComponentName());
        setPageNo(other.getPageNo());
        setPosition(other.getPosition());
        setCell(other.getCell());
        setAppState(TextUtils.isEmpty(mComponentName)
                ? AppModel.AppState.STUB
                : mCell == 0 ? AppModel.AppState.PACKED : AppModel.AppState.UNPACKED);
    }

    public void setAppState(int appState) {
        mAppState = appState;
    }

    public void setCell(int cell) {
        mCell = cell;
    }

    public void setComponentName(String componentName) {
        mComponentName = componentName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /** Apps on page -99 stand in the hotseat. */
    public boolean isHotseat() {
        return mPageNo == -99;
    }
}
