/*
 * An abstract Element base that holds the AnnotationVisitor key shared by the annotation, class,
 * enum and value elements.
 */
package reflect2;

import names.AnnotationVisitor;
import com.samsung.animationengine.xml.Element;

public abstract class TypeAnnotated implements Element {
    public final AnnotationVisitor key;

    public TypeAnnotated(AnnotationVisitor annotationVisitor) {
        this.key = annotationVisitor;
    }
}
