// Stand-in for the reflection library's deserialization context: its components and the declaration that holds the members.
package components;

public class Environment {
    public Object components;
    public Object container;
}
