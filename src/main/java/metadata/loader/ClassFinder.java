package metadata.loader;

import metadata.MetadataVersion;
import names.ClassIdentifier;

/**
 * Finds the ClickHandler for a class id.
 */
public interface ClassFinder {
    ClickHandler findClass(ClassIdentifier classId);

    /** The class for the id, read with the given metadata version; every version reads alike here. */
    default ClickHandler findClass(ClassIdentifier classId, MetadataVersion jvmMetadataVersion) {
        return findClass(classId);
    }
}
