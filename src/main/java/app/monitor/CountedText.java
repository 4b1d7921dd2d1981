/*
 * Mutable text-and-count pair; text starts empty, count at zero.
 */
package app.monitor;

public final class CountedText {
    public CountedText() {
        this.text = "";
    }

    public String text;
    public int count;
}
