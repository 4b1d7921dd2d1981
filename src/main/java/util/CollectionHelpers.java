package util;

import java.util.Collection;

public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** Adds the element unless it is null. */
    public static <T> void addIfNotNull(Collection<? super T> collection, T element) {
        if (element != null) {
            collection.add(element);
        }
    }
}
