/*
 * Shared constant for the qualified name of the experimental coroutines Continuation class,
 * created when the class first loads.
 */
package metadata.loader;

import names.QualifiedName;

public abstract class CoroutineNames {
    public static final QualifiedName continuationClassId = new QualifiedName("kotlin.coroutines.experimental.Continuation");
}
