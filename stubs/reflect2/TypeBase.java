package reflect2;

/**
 * Stand-in for the reflection library's base of reflected Java types, merged into the program
 * under another name; it declares no members of its own.
 */
public abstract class TypeBase {
}
