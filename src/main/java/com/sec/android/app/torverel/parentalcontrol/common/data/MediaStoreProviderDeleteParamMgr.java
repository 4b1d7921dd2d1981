/*
 * Builds a MediaStore delete request against the external files collection that matches the given
 * files by display name, relative path and volume.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import android.database.DatabaseUtils;
import android.provider.MediaStore;

import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderDeleteParameter;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public class MediaStoreProviderDeleteParamMgr implements ProviderParameterMgr {

    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        return null;
    }

    public ConcreteProviderParameter makeProviderParameter(List<MediaPath> mediaPathList) {
        StringBuilder selection = new StringBuilder();

        // One escaped (name AND path AND volume) clause per file, joined with OR
        if (mediaPathList != null && mediaPathList.size() > 0) {
            for (int i = 0; i < mediaPathList.size(); ++i) {
                MediaPath mediaPath = mediaPathList.get(i);

                // sqlEscapeString quotes each value and doubles any single quote inside it. For
                // example, it's becomes 'it''s', so a name cannot end the literal early.
                selection.append("(")
                        .append("_display_name").append("=").append(DatabaseUtils.sqlEscapeString(mediaPath.getDisplayName()))
                        .append(" AND ")
                        .append("relative_path").append("=").append(DatabaseUtils.sqlEscapeString(mediaPath.getRelative()))
                        .append(" AND ")
                        .append("volume_name").append("=").append(DatabaseUtils.sqlEscapeString(mediaPath.getVolume()))
                        .append(")");

                // The OR is skipped after the last clause, so two paths give (a) OR (b).
                if (i < mediaPathList.size() - 1) {
                    selection.append(" OR ");
                }
            }
        }

        // A null or empty list leaves the selection as an empty string. Selection args are null
        // because the values are already inlined and escaped.
        return new ProviderDeleteParameter(
                MediaStore.Files.getContentUri("external"),
                selection.toString(),
                null
        );
    }
}
