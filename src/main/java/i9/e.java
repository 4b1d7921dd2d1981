/*
 * Contract for a value holder that also reports whether it is initialized.
 */
package i9;

public interface e {
    Object getValue();

    boolean isInitialized();
}
