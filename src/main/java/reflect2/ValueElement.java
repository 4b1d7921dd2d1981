/*
 * An Element that pairs an AnnotationVisitor key with an arbitrary object as its value.
 */
package reflect2;

import names.AnnotationVisitor;
import com.samsung.animationengine.xml.Element;

public final class ValueElement extends TypeAnnotated implements Element {
    public final Object value;

    public ValueElement(AnnotationVisitor annotationVisitor, Object obj) {
        super(annotationVisitor);
        this.value = obj;
    }
}
