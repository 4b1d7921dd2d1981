/*
 * Base for insert commands: it holds the apps to write and adds up the rows written to the main
 * local store and then to the custom store.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.insert;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Insert;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

public abstract class InsertBase extends Sources implements Insert {
    protected final List<AppModel> mAppList;

    public InsertBase(@NonNull List<AppModel> list) {
        mAppList = list;
    }

    private int insertCustom() {
        return isValidCustomSource() ? insertCustomImpl() : 0;
    }

    private int insertLocal() {
        return isValidLocalSource() ? insertLocalImpl() : 0;
    }

    protected abstract int insertCustomImpl();
    protected abstract int insertLocalImpl();

    @Override
    public int invoke() {
        // An unset store adds 0. For example, 3 local rows plus 2 custom rows give 5, or 3 when no
        // custom store is set.
        return insertLocal() + insertCustom();
    }
}
