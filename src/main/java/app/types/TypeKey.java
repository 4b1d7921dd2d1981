/*
 * Map key for a reflective Type: the type is canonicalised once, its raw class and hash are
 * cached, and equality compares canonical types through TypeUtils.typesEqual.
 */
package app.types;

import typeutils.TypeUtils;

import java.lang.reflect.Type;
import java.util.Objects;

public final class TypeKey {
    public final int hash;
    public final Type type;
    public final Class<?> rawType;

    public TypeKey(Type type) {
        // A null type throws NullPointerException before canonicalisation.
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = TypeUtils.getRawType(this.type);
        // The hash is computed once here, so hashCode stays constant and cheap across lookups.
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof TypeKey) || !TypeUtils.typesEqual(this.type, ((TypeKey) o).type)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }
}
