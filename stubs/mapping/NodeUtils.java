// Stand-in for the file class of the node helpers that the mapper touches before it maps a node.
package mapping;

public final class NodeUtils {
    /** Read only to load the class. */
    public static int defaultValue;

    private NodeUtils() {
    }
}
