/*
 * Holds one shared DefaultHandler, built with argument 6 when the class first loads.
 */
package metadata.loader;

public final class ResolverHolder {
    public static final DefaultHandler DEFAULT = new DefaultHandler(6);
}
