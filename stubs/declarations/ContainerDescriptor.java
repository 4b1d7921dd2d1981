// Stand-in for the reflection library's descriptor that holds a member (a class or a package).
package declarations;

public interface ContainerDescriptor {
}
