// Stand-in for the vendor settings-search contract: the same columns as stock Android's
// SearchIndexablesContract.
package com.samsung.android.settings.search.provider;

import android.provider.SearchIndexablesContract;

public final class SecSearchIndexablesContract {
    public static final String[] INDEXABLES_RAW_COLUMNS = SearchIndexablesContract.INDEXABLES_RAW_COLUMNS;
    public static final String[] NON_INDEXABLES_KEYS_COLUMNS = SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS;

    private SecSearchIndexablesContract() {
    }
}
