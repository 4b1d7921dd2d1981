/*
 * Holds two shared names, built once in a static block from the identifiers getFirst and getLast.
 */
package app.builtins;

import names.AnnotationVisitor;

public abstract class AccessorNames {
    public static final AnnotationVisitor GET_FIRST_NAME;
    public static final AnnotationVisitor GET_LAST_NAME;

    static {
        GET_FIRST_NAME = AnnotationVisitor.identifier("getFirst");
        GET_LAST_NAME = AnnotationVisitor.identifier("getLast");
    }
}
