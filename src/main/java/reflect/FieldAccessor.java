/*
 * Adds no behaviour of its own; it hands the field and instance flag to FieldWrapper.
 */
package reflect;

import java.lang.reflect.Field;

public final class FieldAccessor extends FieldWrapper implements App {
    public FieldAccessor(Field field, boolean requiresInstance) {
        super(field, requiresInstance);
    }
}
