/*
 * Holds one shared array of three column names: package, class and badgecount.
 */
package app.badge;

public abstract class BadgeProviderKeys {
    public static final String[] providerColumns = {"package", "class", "badgecount"};
}
