/*
 * Looks up qualified names, strings and flag states by integer index.
 */
package flags;

public interface NameResolver {
    String getQualifiedName(int index);

    String getString(int index);

    boolean isFlagSet(int index);
}
