package app.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Fixed lists built from the given elements. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static <T> List<T> listOf(T[] elements) {
        return elements.length == 0 ? Collections.emptyList() : Collections.unmodifiableList(Arrays.asList(elements));
    }

    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return listOf(elements);
    }
}
