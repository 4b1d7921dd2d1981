// Stand-in for the reflection library's container whose nested classes a lookup loads.
package metadata.loader;

public interface NestedContainer {
}
