/*
 * Names a sharing start policy by kind: 0 prints as SharingStarted.Eagerly, and any other kind
 * prints as SharingStarted.Lazily.
 */
package flow;

public final class SharingStarted {
    public final int kind;

    public SharingStarted(int i) {
        this.kind = i;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "SharingStarted.Eagerly";
            default:
                return "SharingStarted.Lazily";
        }
    }
}
