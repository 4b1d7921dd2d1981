/*
 * A ValueList with no elements, shared through EMPTY.
 */
package kids.rules;

import com.samsung.animationengine.xml.Element;

import java.util.Iterator;

public final class EmptyValueList extends ValueList {
    public static final EmptyValueList EMPTY = new EmptyValueList();

    @Override // kids.rules.ValueList
    public final Object get(int index) {
        // Every index yields null rather than an exception.
        return null;
    }

    @Override // kids.rules.ValueList
    public final Iterator iterator() {
        return java.util.Collections.emptyIterator();
    }

    @Override // kids.rules.ValueList
    public final int size() {
        return 0;
    }

    @Override // kids.rules.ValueList
    public final void set(int index, Element javaElement) {
        // The list is read-only: any set call throws IllegalStateException.
        throw new IllegalStateException();
    }
}
