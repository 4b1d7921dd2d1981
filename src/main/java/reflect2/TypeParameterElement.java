package reflect2;

/**
 * A type parameter of a Java class or method, as the reflection structure sees it: by its name.
 */
public interface TypeParameterElement {
    String getName();
}
