/*
 * A read-only ValueList holding exactly one Element at a chosen index.
 */
package kids.rules;

import iterators.ValueIterator;

import com.samsung.animationengine.xml.Element;

import java.util.Iterator;

public final class SingleArgumentList extends ValueList {
    public final Element value;
    /**
     * The index may be any int; size() still reports 1, so it says nothing about which index holds
     * the value.
     */
    public final int index;

    public SingleArgumentList(int index, Element javaElement) {
        this.value = javaElement;
        this.index = index;
    }

    @Override // kids.rules.ValueList
    public final Object get(int position) {
        // Only the stored index returns the element; every other position, negative ones included,
        // returns null.
        if (position == this.index) {
            return this.value;
        }
        return null;
    }

    @Override // kids.rules.ValueList
    public final Iterator iterator() {
        return new ValueIterator(2, this);
    }

    @Override // kids.rules.ValueList
    public final int size() {
        return 1;
    }

    @Override // kids.rules.ValueList
    public final void set(int position, Element javaElement) {
        // Content is fixed at construction: set always throws IllegalStateException.
        throw new IllegalStateException();
    }
}
