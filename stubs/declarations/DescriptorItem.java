// Stand-in for the reflection library's declaration descriptor as a recorder receives it.
package declarations;

public interface DescriptorItem {
}
