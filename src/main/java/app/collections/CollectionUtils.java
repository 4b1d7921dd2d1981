package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.metrics.CountPair;

/** Maps and lists that the program builds once and then only reads. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A map of each pair's name to its count, in the pairs' order. */
    public static Map<String, Long> mapOf(CountPair[] pairs) {
        Map<String, Long> map = new LinkedHashMap<>(pairs.length * 2);
        for (CountPair pair : pairs) {
            map.put(pair.name, pair.count);
        }
        return Collections.unmodifiableMap(map);
    }

    /** An unmodifiable copy. */
    public static <T> List<T> copyList(Collection<? extends T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static <T> List<T> arrayToList(T[] array) {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(array)));
    }
}
