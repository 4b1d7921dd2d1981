// Stand-in for the early androidx.window device-state API (fold posture), which the served
// androidx.window 1.0.0 no longer has.
package androidx.window;

/** The device's fold posture: 0 unknown, 1 closed, 2 half opened, 3 opened, 4 flipped. */
public final class DeviceState {
    public static final int POSTURE_UNKNOWN = 0;
    public static final int POSTURE_CLOSED = 1;
    public static final int POSTURE_HALF_OPENED = 2;
    public static final int POSTURE_OPENED = 3;
    public static final int POSTURE_FLIPPED = 4;

    private final int mPosture;

    public DeviceState(int posture) {
        mPosture = posture;
    }

    public int getPosture() {
        return mPosture;
    }
}
