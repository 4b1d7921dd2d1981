// Stands for lottie's L tracing sections (beginSection/endSection, off unless tracing is enabled).
package trace;

public final class Tracing {
    private Tracing() {
    }

    public static float endSection() {
        return 0f;
    }
}
