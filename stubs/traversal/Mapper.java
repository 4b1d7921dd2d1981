package traversal;

/**
 * Stand-in for the reflection library's neighbour function of a graph walk, merged into the
 * program under another name: the elements reached from one element.
 */
public interface Mapper {
    Iterable map(Object element);
}
