/*
 * Builds the app-list query for a numeric command id from 1 to 5; any other id throws
 * IllegalArgumentException.
 */
package app.query;

public final class AppsQueryFactory {
    public static SortedAppList create(int type, int index, String pkg) {
        // pkg must be non-null for every command, even those that do not use it.
        if (pkg == null) {
            throw new IllegalArgumentException();
        }
        switch (type) {
            case 1:
                return new AllItemsQuery();
            case 2:
                return new IndexedItemsQuery(index);
            case 3:
                return new UserPackageAppList(index, pkg);
            case 4:
                return new PackageAppList(pkg);
            case 5:
                return new CustomAppFilter(index);
            default:
                throw new IllegalArgumentException("Invalid apps get command id : " + type);
        }
    }

    public static SortedAppList createWithDefaults(int action, int size, int index, String str) {
        // Bit 2 of index replaces size with -1, and bit 4 replaces str with an empty string. For
        // example, index 6 gives create(action, -1, "").
        int value = (index & 2) != 0 ? -1 : size;
        String key = (index & 4) != 0 ? "" : str;
        return create(action, value, key);
    }
}
