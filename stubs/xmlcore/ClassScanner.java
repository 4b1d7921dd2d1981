// Stand-in for the XML serializer's scanner of a class (simple-xml's Scanner): its root name, its
// callback methods, its version and its section of labels.
package xmlcore;

import binaryloader.CallbackBundle;

import java.lang.reflect.Method;

import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;
import org.simpleframework.xml.core.Replace;
import org.simpleframework.xml.core.Resolve;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;
import org.simpleframework.xml.Version;

public class ClassScanner {
    private final Class<?> type;
    private final Section section = new ModelSection(new LabelMap(this), new LabelMap(this), java.util.Collections.emptyMap(), null, null);

    public ClassScanner(Class<?> type) {
        this.type = type;
    }

    public Class<?> getType() {
        return type;
    }

    /** The root name from the class's Root annotation; null when it has none or leaves it empty. */
    public String getName() {
        Root root = type.getAnnotation(Root.class);
        return root == null || root.name().isEmpty() ? null : root.name();
    }

    public boolean isStrict() {
        Root root = type.getAnnotation(Root.class);
        return root == null || root.strict();
    }

    public boolean isPrimitive() {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class || type.isEnum();
    }

    public Version getRevision() {
        return null;
    }

    public Label getVersion() {
        return null;
    }

    public Section getSection() {
        return section;
    }

    public Label getText() {
        return section.getText();
    }

    public Object getOrder() {
        return null;
    }

    public Decorator getDecorator() {
        return null;
    }

    /** The class's callback methods, each found by its annotation. */
    public CallbackBundle getCaller(Object context) {
        CallbackBundle bundle = new CallbackBundle();
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Commit.class)) bundle.commit = new Hook(method);
            if (method.isAnnotationPresent(Validate.class)) bundle.validate = new Hook(method);
            if (method.isAnnotationPresent(Persist.class)) bundle.persist = new Hook(method);
            if (method.isAnnotationPresent(Complete.class)) bundle.complete = new Hook(method);
            if (method.isAnnotationPresent(Replace.class)) bundle.replace = new Hook(method);
            if (method.isAnnotationPresent(Resolve.class)) bundle.resolve = new Hook(method);
        }
        bundle.owner = context;
        return bundle;
    }
}
