/*
 * Tests whether the entry at position i equals the expected value. It reads
 * ScreenTimeAdapter.getOptions() when mode is 0 and ScreenTimeSpinnerAdapter.menuItems otherwise.
 * The source must match the mode or the cast fails.
 */
package app.schedule.ui;

import java.util.function.IntPredicate;

public final class IndexMatchPredicate implements IntPredicate {

    public final int expected;
    public final int mode;
    public final Object source;

    public IndexMatchPredicate(int expected, int mode, Object source) {
        this.mode = mode;
        this.expected = expected;
        this.source = source;
    }

    @Override  // java.util.function.IntPredicate
    public final boolean test(int i) {
        var index = this.mode;
        var expected = this.expected;
        Object source = this.source;
        switch (index) {
            case 0:
                // Example: with options {30, 60, -1} and expected 60, test(1) is true and test(0)
                // is false; an index outside the array throws.
                return expected == ((ScreenTimeAdapter) source).getOptions()[i];
            default:
                return expected == ((ScreenTimeSpinnerAdapter) source).menuItems[i];
        }
    }

}
