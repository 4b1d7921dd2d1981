/*
 * Value object pairing a fixed integer value with a mutable color that starts at 0. Both fields
 * take part in equals and hashCode, so changing color changes equality and hash.
 */
package app.usage.chart;

public final class BarElement {

    public final int value;
    public int color;

    public BarElement(int i) {
        this.value = i;
        this.color = 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BarElement)) {
            return false;
        }
        BarElement barElement = (BarElement) obj;
        if (this.value != barElement.value) {
            return false;
        }
        return this.color == barElement.color;
    }

    public final int hashCode() {
        // Hash is color plus 31 times the value's hash. For example, value 2 and color 5 give 5 +
        // 62 = 67.
        return this.color + ((Integer.hashCode(this.value) * 31) + 0);
    }

    public final String toString() {
        return "BarElement(value=" + this.value + ", color=" + this.color + ")";
    }
}
