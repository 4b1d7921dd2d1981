package metadata.loader;

import names.AnnotationDescriptor;

/**
 * Finds the ClickHandler for a class id.
 */
public interface ClassFinder {
    ClickHandler findClass(AnnotationDescriptor classId);
}
