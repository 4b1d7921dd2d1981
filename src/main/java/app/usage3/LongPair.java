/*
 * Mutable pair of two long values, both starting at 0.
 */
package app.usage3;

public final class LongPair {
    public long first;
    public long second;
}
