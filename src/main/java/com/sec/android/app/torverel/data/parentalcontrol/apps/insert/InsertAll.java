/*
 * Writes a mixed list of apps by splitting it on isCustom: custom entries go to the custom store
 * and the rest to the main local store, so each entry lands in exactly one store.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.insert;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;

import java.util.List;
import java.util.stream.Collectors;

public class InsertAll extends InsertBase {
    public InsertAll(@NonNull List<AppModel> list) {
        super(list);
    }

    @Override
    protected int insertCustomImpl() {
        // Entries reporting isCustom must really be CustomAppModel, or the cast throws before the
        // store is called.
        return mCustomLocalSource.insert(
                mAppList.stream()
                        .filter(AppModel::isCustom)
                        .map(obj -> (CustomAppModel) obj)
                        .collect(Collectors.toList()));
    }

    @Override
    protected int insertLocalImpl() {
        return mLocalSource.insert(
                mAppList.stream()
                        .filter(obj -> !obj.isCustom())
                        .collect(Collectors.toList()));
    }
}
