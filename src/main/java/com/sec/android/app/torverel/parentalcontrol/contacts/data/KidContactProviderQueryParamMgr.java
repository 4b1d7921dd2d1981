/*
 * Builds query parameters against the kid contact table, each selecting by a different key: one
 * row id, one profile, one profile narrowed to listed contact ids, or several profiles. Each
 * selection is built by concatenating numbers into SQL text. Projection, selection arguments and
 * sort order are all passed as null.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.data;

import android.text.TextUtils;

import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;
import com.sec.garririo.data.contract.ProviderContract;

import java.util.List;

public class KidContactProviderQueryParamMgr implements ProviderParameterMgr {
    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        return null;
    }

    public ConcreteProviderParameter makeProviderParameter(long id) {
        // For id 7 the selection is "_id = 7".
        String selection = "_id = " + id;

        return new ProviderQueryParameter(ProviderContract.ContactContract.CONTENT_URI, null, selection, null, null, null);
    }

    /**
     * Selects the rows of profileId whose contact_id appears in the list; for profile 3 and [5, 8]
     * this gives "kids_id = 3 AND contact_id IN (5,8)".
     */
    public ConcreteProviderParameter makeProviderParameter(int profileId, List<Long> excludeContactIdList) {
        String selection = "kids_id = " + profileId;

        // A null or empty list drops the IN clause, so the query falls back to every contact of
        // the profile.
        if (excludeContactIdList != null && (!excludeContactIdList.isEmpty())) {
            selection += " AND contact_id IN ("
                    + TextUtils.join(",", excludeContactIdList) + ")";
        }

        return new ProviderQueryParameter(ProviderContract.ContactContract.CONTENT_URI, null, selection, null, null, null);
    }

    public ConcreteProviderParameter makeProviderParameter(int profileId) {
        String selection = "kids_id = " + profileId;

        return new ProviderQueryParameter(ProviderContract.ContactContract.CONTENT_URI, null, selection, null, null, null);
    }

    public ConcreteProviderParameter makeProviderParameter(List<Integer> profileID) {
        // Matches any of the given profiles; [1, 2] produces "kids_id IN (1, 2)".
        String selection = "kids_id IN (" + TextUtils.join(", ", profileID) + ")";

        return new ProviderQueryParameter(ProviderContract.ContactContract.CONTENT_URI, null, selection, null, null, null);
    }
}
