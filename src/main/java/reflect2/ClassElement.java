/*
 * An Element that pairs an AnnotationVisitor key with a Class value.
 */
package reflect2;

import names.AnnotationVisitor;
import com.samsung.animationengine.xml.Element;

public final class ClassElement extends TypeAnnotated implements Element {
    public final Class<?> type;

    public ClassElement(AnnotationVisitor annotationVisitor, Class<?> cls) {
        super(annotationVisitor);
        this.type = cls;
    }
}
