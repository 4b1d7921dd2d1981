/*
 * Abstract indexed, iterable container of Element values with size, get and set.
 */
package kids.rules;

import com.samsung.animationengine.xml.Element;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public abstract class ValueList implements Iterable, KMappedMarker {
    public abstract Object get(int index);

    @Override // java.lang.Iterable
    public abstract Iterator iterator();

    public abstract int size();

    /**
     * EmptyValueList and SingleArgumentList reject writes here with IllegalStateException.
     */
    public abstract void set(int index, Element javaElement);
}
