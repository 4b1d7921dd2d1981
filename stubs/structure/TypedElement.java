package structure;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Stand-in for the reflection library's typed element, merged into the program under another
 * name: a Java type with its annotations.
 */
public interface TypedElement {
    Type getType();

    Collection getAnnotations();
}
