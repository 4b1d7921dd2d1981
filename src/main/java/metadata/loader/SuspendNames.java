/*
 * Shared constant for the qualified name kotlin.suspend, created once when the class first loads.
 */
package metadata.loader;

import builtins.BuiltinNames;

import names.AnnotationVisitor;
import names.ClassIdentifier;
import names.QualifiedName;

public abstract class SuspendNames {
    public static final QualifiedName suspendClassId = new QualifiedName("kotlin.suspend");

    static {
        new ClassIdentifier(BuiltinNames.BASE_PACKAGE, AnnotationVisitor.identifier("suspend"));
    }
}
