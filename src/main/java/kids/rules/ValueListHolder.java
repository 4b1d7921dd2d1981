/*
 * Forwards emptiness and iteration to a replaceable ValueList field.
 */
package kids.rules;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public abstract class ValueListHolder implements Iterable, KMappedMarker {
    /**
     * Must be assigned before isEmpty or iterator is called, since both dereference it.
     */
    public ValueList list;

    public final boolean isEmpty() {
        return this.list.size() == 0;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return this.list.iterator();
    }
}
