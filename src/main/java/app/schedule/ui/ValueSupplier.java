/*
 * Returns an int from the source. For kind 0 it is the Number from ScreenTimeAdapter.getScope();
 * otherwise it is the current lazyMenu value of ScreenTimeSpinnerAdapter, the custom menu index
 * that the selection listeners compare against. A source that does not match the kind makes the
 * cast fail.
 */
package app.schedule.ui;

import java.util.function.IntSupplier;

public final class ValueSupplier implements IntSupplier {

    public final int kind;
    public final Object source;

    public ValueSupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override  // java.util.function.IntSupplier
    public final int getAsInt() {
        int valueOfReceiver = this.kind;
        Object source = this.source;
        switch (valueOfReceiver) {
            case 0:
                return ((Number) ((ScreenTimeAdapter) source).getScope()).intValue();
            default:
                return ((Number) ((ScreenTimeSpinnerAdapter) source).lazyMenu.getValue()).intValue();
        }
    }
}
