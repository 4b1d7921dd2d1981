/*
 * Helpers for path drawing: trimming a path to part of its length with an offset and wrap-around,
 * measuring a matrix's scale, saving a canvas layer, closing streams quietly and reading the
 * screen density once. applyTrimPath and getMatrixScale take scratch objects from the static pools
 * and set or reset them before use, so leftover contents from earlier calls do not matter.
 */
package app.lottie.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.io.Closeable;

import pool.ThreadLocalPool;
import trace.Tracing;

public abstract class LottieUtils {

    public static final ThreadLocalPool pathMeasurePool = new ThreadLocalPool(1);
    public static final ThreadLocalPool pathPool = new ThreadLocalPool(2);
    public static final ThreadLocalPool segmentPool = new ThreadLocalPool(3);
    /**
     * Both coordinates of the point (√2/2, √2/2) take this value, which makes a diagonal vector of
     * length 1.
     */
    public static final float sqrtTwoOverTwo = (float) (Math.sqrt(2.0d) / 2.0d);
    /**
     * The value -1 marks "not read yet"; getDensity replaces it on its first call.
     */
    public static float displayDensity = -1.0f;
    public static final ThreadLocalPool matrixValuesPool = new ThreadLocalPool(4);

    public static void applyTrimPath(Path path, float startValue, float endValue, float offset) {
        PathMeasure pathMeasure = (PathMeasure) pathMeasurePool.get();
        Path trimmedPath = (Path) pathPool.get();
        Path wrapPath = (Path) segmentPool.get();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // The pair start 1, end 0 leaves the path as it is.
        if (startValue != 1.0f || endValue != 0.0f) {
            // Nothing to trim when the path is too short or the trim spans the whole path.
            if (length < 1.0f || Math.abs(endValue - startValue - 1.0f) < 0.01) {
                Tracing.endSection();
                return;
            }
            // Fractions become distances along the path, and min/max order them, so a start
            // greater than the end trims the same span. The offset then shifts both ends.
            float scaledStart = length * startValue;
            float scaledEnd = length * endValue;
            float min = Math.min(scaledStart, scaledEnd);
            float max = Math.max(scaledStart, scaledEnd);
            float offsetLength = offset * length;
            float start = min + offsetLength;
            float end = max + offsetLength;
            // Example: length 100, start 0.25, end 0.75, offset 0.5 gives start 75 and end 125.
            // Only end is past the length, so neither is wrapped here. wrapMod drops fractions, so
            // 130.6 over a length of 100.4 becomes 30.
            if (start >= length && end >= length) {
                start = MiscUtils.wrapMod(start, length);
                end = MiscUtils.wrapMod(end, length);
            }
            // A negative position wraps forward, so -20 on a length of 100 becomes 80.
            if (start < 0.0f) {
                start = MiscUtils.wrapMod(start, length);
            }
            if (end < 0.0f) {
                end = MiscUtils.wrapMod(end, length);
            }
            if (start == end) {
                path.reset();
                Tracing.endSection();
                return;
            }
            // Here start is past end, for example 90 and 10. Moving start to -10 makes the span
            // run backwards through the path's origin.
            if (start >= end) {
                start -= length;
            }
            trimmedPath.reset();
            pathMeasure.getSegment(start, end, trimmedPath, true);
            // Continuing the example, start 75 and end 125 keep 75 to 100 from the first segment
            // and add 0 to 25 here (125 % 100).
            if (end > length) {
                wrapPath.reset();
                pathMeasure.getSegment(0.0f, end % length, wrapPath, true);
                trimmedPath.addPath(wrapPath);
            } else if (start < 0.0f) {
                wrapPath.reset();
                pathMeasure.getSegment(start + length, length, wrapPath, true);
                trimmedPath.addPath(wrapPath);
            }
            path.set(trimmedPath);
            Tracing.endSection();
            return;
        }
        Tracing.endSection();
    }

    public static float getMatrixScale(Matrix matrix) {
        float[] points = (float[]) matrixValuesPool.get();
        points[0] = 0.0f;
        points[1] = 0.0f;
        // The first point stays at the origin, so translation cancels in the difference.
        float diagonal = sqrtTwoOverTwo;
        points[3] = diagonal;
        points[2] = diagonal;
        matrix.mapPoints(points);
        // The result is the length of the mapped unit vector. A uniform scale by 3 gives 3, and
        // pure rotation gives 1.
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    public static void saveLayer(Canvas canvas, RectF rectF, Paint paint) {
        canvas.saveLayer(rectF, paint);
        Tracing.endSection();
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (RuntimeException e) {
                // Runtime exceptions pass through, while checked exceptions from close are
                // swallowed. A null argument does nothing.
                throw e;
            } catch (Exception unused) {
            }
        }
    }

    public static float getDensity() {
        // Reads the system display density once and caches it. Real densities are positive, so the
        // -1 sentinel is never a valid cached value.
        if (displayDensity == -1.0f) {
            displayDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        return displayDensity;
    }
}
