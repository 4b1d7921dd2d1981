/*
 * Tests whether the entry at position i is -1, reading ScreenTimeAdapter.getOptions() for kind 0
 * and ScreenTimeSpinnerAdapter.menuItems otherwise.
 */
package app.schedule.ui;

import java.util.function.IntPredicate;

public final class NotFoundPredicate implements IntPredicate {

    public final int kind;
    public final Object source;

    public NotFoundPredicate(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override  // java.util.function.IntPredicate
    public final boolean test(int i) {
        var index = this.kind;
        Object source = this.source;
        switch (index) {
            case 0:
                // Example: with options {15, -1, 45}, test(1) is true and test(2) is false.
                return ((ScreenTimeAdapter) source).getOptions()[i] == -1;
            default:
                return ((ScreenTimeSpinnerAdapter) source).menuItems[i] == -1;
        }
    }
}
