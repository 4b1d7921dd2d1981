// Stand-in for the reflection library's class descriptor as a recorder receives it.
package declarations;

public interface ClassEntry {
}
