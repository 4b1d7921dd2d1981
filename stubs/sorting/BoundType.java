// Stand-in for the reflection library's simple type that bounds a flexible type.
package sorting;

public interface BoundType {
}
