// Stand-in for the reflection library's type table of a class proto.
package declarations;

public class SourceInfo {
}
