package app.kids.ui;

import config.options.AppInfo2;

public final class MediaFilter {
    public final AppInfo2 account;
    public final String query;
    public final boolean includeHidden;
    public MediaFilter(AppInfo2 account, String query, boolean includeHidden)
    {
        this.account = account;
        this.query = query;
        this.includeHidden = includeHidden;
    }

    public MediaFilter(AppInfo2 account, String query, boolean includeHidden, int flags)
    {
        // Bit 1 drops the account, bit 2 drops the query; flags 3 nulls both.
        this((flags & 1) != 0 ? null : account, (flags & 2) != 0 ? null : query, includeHidden);
    }

}
