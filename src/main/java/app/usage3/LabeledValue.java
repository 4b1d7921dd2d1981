/*
 * Mutable pair of a label, empty rather than null by default, and an int value starting at 0.
 */
package app.usage3;

public final class LabeledValue {
    public String label = "";
    public int value;
}
