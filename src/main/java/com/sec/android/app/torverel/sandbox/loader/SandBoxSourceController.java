package com.sec.android.app.torverel.sandbox.loader;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;

public abstract class SandBoxSourceController {
    private List<SandBoxInfo> mData;

    protected abstract void load();

    /**
     * Loads lazily. An empty list also triggers load, so an empty source is loaded again on every
     * call. Null is returned if load sets nothing.
     */
    public List<SandBoxInfo> getSandBox() {
        if (mData == null || mData.isEmpty()) {
            load();
        }

        return mData;
    }

    protected void reset() {
        mData = null;
    }

    protected void setSandBox(List<SandBoxInfo> data) {
        mData = data;
    }

    /** Writes entries to the source; the read-only sources (XML, runtime) have nothing to write. */
    public void insert(List<SandBoxInfo> list) {
    }

    /** Empties the source; nothing to do for the read-only sources. */
    public void deleteAll() {
    }

    /** Brings the source up to date with the device; nothing to do for the read-only sources. */
    public void sync() {
    }
}
