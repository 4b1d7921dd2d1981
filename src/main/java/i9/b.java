/*
 * An e implementation that is always initialized, whose value is null and whose string form is
 * "null".
 */
package i9;

import java.io.Serializable;

public final class b implements e, Serializable {

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final String toString() {
        return "null";
    }
}
