package com.sec.android.app.torverel.data.parentalcontrol.sandbox.command;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.Sources;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sandbox entries: the native ones, then the custom ones. A missing source or a failed
 * read adds nothing.
 */
public class GetAll extends Sources {
    protected List<SandBoxInfo> getNativeSandBox() {
        List<SandBoxInfo> list = isValidNativeSource() ? mNativeSource.getAll() : null;
        return list != null ? list : new ArrayList<>();
    }

    protected List<SandBoxInfo> getCustomSandBox() {
        List<SandBoxInfo> list = isValidCustomSource() ? mCustomSource.getAll() : null;
        return list != null ? list : new ArrayList<>();
    }

    public List<SandBoxInfo> invoke() {
        List<SandBoxInfo> list = new ArrayList<>(getNativeSandBox());
        list.addAll(getCustomSandBox());
        return list;
    }
}
