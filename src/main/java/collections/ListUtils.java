package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Small list operations that the program's Java and Kotlin code share. */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> toList(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    public static <T> ArrayList<T> toMutableList(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    /** A new list of the items in the comparator's order (a stable sort). */
    public static <T> List<T> sortedWith(Collection<? extends T> items, java.util.Comparator<? super T> comparator) {
        ArrayList<T> result = new ArrayList<>(items);
        result.sort(comparator);
        return result;
    }

    /** A new list of the first list's elements followed by the second's. */
    public static <T> ArrayList<T> plus(Collection<? extends T> first, Collection<? extends T> second) {
        ArrayList<T> result = new ArrayList<>(first.size() + second.size());
        result.addAll(first);
        result.addAll(second);
        return result;
    }

    /**
     * The elements' texts joined by [separator] between [prefix] and [postfix] (none when null);
     * transform and mask stand for the defaults of the call that this replaces.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Object transform, int mask) {
        StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.append(postfix == null ? "" : postfix).toString();
    }

    /** The last element; the list must not be empty. */
    public static <T> T last(List<? extends T> list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static <T> T getOrNullAt(int index, List<? extends T> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static boolean containsItem(Iterable<?> items, Object value) {
        for (Object item : items) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The first element, or null for an empty list. */
    public static <T> T elementOrNull(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T firstElement(List<? extends T> list) {
        return elementOrNull(list);
    }
}
