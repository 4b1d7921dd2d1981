// Stand-in for the vendor settings-search provider: stock Android's SearchIndexablesProvider with
// the vendor's fingerprint query, which the settings app reads to tell whether to re-index.
package com.samsung.android.settings.search.provider;

import android.provider.SearchIndexablesProvider;

public abstract class SecSearchIndexablesProvider extends SearchIndexablesProvider {
    public abstract String secQueryGetFingerprint();
}
