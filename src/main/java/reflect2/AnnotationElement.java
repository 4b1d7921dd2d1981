/*
 * An Element that pairs an AnnotationVisitor key, held by TypeAnnotated, with an annotation
 * instance as its value.
 */
package reflect2;

import java.lang.annotation.Annotation;

import names.AnnotationVisitor;
import com.samsung.animationengine.xml.Element;

public final class AnnotationElement extends TypeAnnotated implements Element {
    public final Annotation annotation;

    public AnnotationElement(AnnotationVisitor annotationVisitor, Annotation annotation2) {
        super(annotationVisitor);
        this.annotation = annotation2;
    }
}
