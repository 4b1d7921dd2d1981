/*
 * Base for read commands that pull app records from two optional stores, the main local one and
 * the custom one, set through Sources.set. getLocal and getCustom return null when their store is
 * unset and otherwise run the query a subclass supplies. Helpers test for empty results, gather
 * lists into mList and order records by page, then position.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.get;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Get;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public abstract class GetBase extends Sources implements Get {
    protected final List<BaseModel> mList = new ArrayList<>();

    protected void addAllAfterCheck(List<BaseModel> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
    }

    protected List<BaseModel> getCustom() {
        return isValidCustomSource() ? getCustomImpl() : null;
    }

    protected abstract List<BaseModel> getCustomImpl();

    protected List<BaseModel> getLocal() {
        return isValidLocalSource() ? getLocalImpl() : null;
    }

    protected abstract List<BaseModel> getLocalImpl();

    protected boolean isInvalidData(List<BaseModel> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Casts every element to AppModel, so any other BaseModel throws. Returns a new list: for
     * example, (page 1, pos 0) and (page 0, pos 4) come out with page 0 first.
     */
    protected List<BaseModel> sort(@NonNull List<BaseModel> list) {
        return list.stream()
                .map(obj -> (AppModel) obj)
                .sorted(Comparator.comparing(AppModel::getPageNo).thenComparing(AppModel::getPosition))
                .collect(Collectors.toList());
    }
}
