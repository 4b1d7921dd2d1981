package tree;

import java.util.Collection;

/**
 * Stand-in for a node of the reflection library's type tree, merged into the program under another
 * name: its value and its child nodes.
 */
public interface Node {
    Object value();

    Collection children();
}
