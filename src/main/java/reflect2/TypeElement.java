/*
 * A TypedElement for a plain Class: getType returns that class itself, and getAnnotations always
 * returns the empty list, so the element carries no annotations.
 */
package reflect2;

import java.lang.reflect.Type;
import java.util.Collection;

import kotlin.collections.EmptyList;

import structure.TypedElement;

public final class TypeElement extends TypeBase implements TypedElement {
    public final Class type;

    public TypeElement(Class cls) {
        this.type = cls;
    }

    @Override
    public final Type getType() {
        return this.type;
    }

    @Override
    public final Collection getAnnotations() {
        return EmptyList.INSTANCE;
    }
}
