// Stands for lottie's per-thread scratch objects in its Utils (ThreadLocal PathMeasure, Path, float[]).
package pool;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class ThreadLocalPool extends ThreadLocal<Object> {
    // 1: PathMeasure, 2 and 3: Path, 4: float[4] (two points for a matrix mapping).
    private final int kind;

    public ThreadLocalPool(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        switch (kind) {
            case 1:
                return new PathMeasure();
            case 4:
                return new float[4];
            default:
                return new Path();
        }
    }
}
