/*
 * Splits one mixed list of sandbox entries by isCustom and writes each part to its matching store.
 * Returns the combined number of entries inserted.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.command;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.Sources;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.List;
import java.util.stream.Collectors;

public class Insert extends Sources {
    protected List<SandBoxInfo> mSandBoxData;

    public Insert(@NonNull List<SandBoxInfo> sandBoxData) {
        mSandBoxData = sandBoxData;
    }

    private int insertCustom() {
        if (isValidCustomSource()) {
            return mCustomSource.insert(mSandBoxData.stream()
                    .filter(SandBoxInfo::isCustom)
                    .collect(Collectors.toList())
            );
        }

        // A missing store adds 0 rather than -1, so the sum in invoke stays a count.
        return ZERO;
    }

    private int insertNative() {
        if (isValidNativeSource()) {
            return mNativeSource.insert(mSandBoxData.stream()
                    .filter(info -> !info.isCustom())
                    .collect(Collectors.toList())
            );
        }

        return ZERO;
    }

    /**
     * Inserts native entries first, then custom ones. For example, 3 native and 2 custom entries
     * with both stores present give 3 + 2 = 5. With only the native store present, the result is 3
     * and the 2 custom entries are not written.
     */
    public int invoke() {
        return insertNative() + insertCustom();
    }
}
