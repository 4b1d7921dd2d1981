package app.kids.ui;

public final class MediaFilter {
    /** The row's item: an app entry or a day's app usage, as the list that makes the row needs. */
    public final Object account;
    public final String query;
    public final boolean includeHidden;
    public MediaFilter(Object account, String query, boolean includeHidden)
    {
        this.account = account;
        this.query = query;
        this.includeHidden = includeHidden;
    }

    public MediaFilter(Object account, String query, boolean includeHidden, int flags)
    {
        // Bit 1 drops the account, bit 2 drops the query; flags 3 nulls both.
        this((flags & 1) != 0 ? null : account, (flags & 2) != 0 ? null : query, includeHidden);
    }

}
