/*
 * An Element that pairs an AnnotationVisitor key with an enum constant as its value.
 */
package reflect2;

import names.AnnotationVisitor;
import com.samsung.animationengine.xml.Element;

public final class EnumElement extends TypeAnnotated implements Element {
    public final Enum<?> constant;

    public EnumElement(AnnotationVisitor annotationVisitor, Enum enumR) {
        super(annotationVisitor);
        this.constant = enumR;
    }
}
