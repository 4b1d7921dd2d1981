/*
 * Returns a boxed Boolean flag; unboxing it without a null check throws when it is null.
 */
package metadata.loader;

public interface NullableFlag {
    Boolean getFlag();
}
