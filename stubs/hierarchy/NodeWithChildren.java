package hierarchy;

import java.util.Collection;

/**
 * Stand-in for an element of the reflection library's class hierarchy, merged into the program
 * under another name: its children, or null when it has none.
 */
public interface NodeWithChildren {
    Collection children();
}
