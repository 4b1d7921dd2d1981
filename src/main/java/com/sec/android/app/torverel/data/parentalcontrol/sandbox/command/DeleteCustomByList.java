package com.sec.android.app.torverel.data.parentalcontrol.sandbox.command;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.Sources;

import java.util.List;

public class DeleteCustomByList extends Sources {
    /**
     * The caller's list is stored as given, not copied, so changes made to it before invoke affect
     * which packages are deleted.
     */
    private List<String> mList;

    public DeleteCustomByList(List<String> packageNameList) {
        mList = packageNameList;
    }

    /**
     * Returns the DAO's deleted count, or -1 if no custom store was injected.
     */
    public int invoke() {
        if (isValidCustomSource()) {
            return mCustomSource.delete(mList);
        }

        return INVALID;
    }
}
