/*
 * Reuses the parent's kid-id query but keeps only custom-store entries flagged removable; results
 * from the main local store are not filtered here.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.get;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;

import java.util.List;
import java.util.stream.Collectors;

public class GetRemovableBy extends GetById {
    public GetRemovableBy(int kidId) {
        super(kidId);
    }

    @NonNull
    private List<BaseModel> getRemovable(List<BaseModel> list) {
        // Each element is cast to CustomAppModel, so the custom query must return only that type.
        return list.stream()
                .filter(obj -> ((CustomAppModel) obj).isRemovable())
                .collect(Collectors.toList());
    }

    @Override
    protected List<BaseModel> getCustomImpl() {
        List<BaseModel> list = super.getCustomImpl();

        // Null passes through so the caller still sees no data; a result with nothing removable
        // becomes an empty list.
        return (list != null) ? getRemovable(list) : null;
    }
}
