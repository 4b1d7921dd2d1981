package structure;

/** Stand-in for the reflection library's reflected-element marker, merged into the program under another name. */
public interface Reflectable {
}
