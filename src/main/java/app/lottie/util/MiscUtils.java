/*
 * Small numeric and point helpers for the animation code, plus a key path matcher. wrapMod does
 * the floor modulus that LottieUtils.applyTrimPath uses to wrap trim positions.
 */
package app.lottie.util;

import android.graphics.PointF;

import java.util.ArrayList;

import keypath.ElementPath;
import model.NamedContent;

public abstract class MiscUtils {
    public static final PointF tempPoint = new PointF();

    public static PointF add(PointF pointF, PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    public static float clamp(float value, float min, float max) {
        // If min exceeds max, min wins: clamp(x, 4, 2) returns 4 for any x.
        return Math.max(min, Math.min(max, value));
    }

    // Floor modulus of the integer parts: the result takes the sign of the divisor.
    public static int wrapMod(float value, float modulus) {
        int dividend = (int) value;
        int divisor = (int) modulus;
        int quotient = dividend / divisor;
        boolean sameSign = (dividend ^ divisor) >= 0;
        int remainder = dividend % divisor;
        // Example: value -7.5 and modulus 3 give dividend -7, quotient -2 and remainder -1. The
        // signs differ, so the quotient becomes -3, and the result is -7 - 3·(-3) = 2. A modulus
        // below 1 truncates to 0 and throws ArithmeticException.
        return dividend - divisor * (!sameSign && remainder != 0 ? quotient - 1 : quotient);
    }

    public static float lerp(float start, float end, float fraction) {
        return androidx.activity.result.b.b(end, start, fraction, start);
    }

    public static void addMatchingKeyPath(ElementPath keyPath, int depth, ArrayList list, ElementPath currentPath,
            NamedContent content) {
        // On a match at this depth, the list gets a new path built from currentPath plus the
        // content's name, with the content attached as its resolved content. On no match, nothing
        // is added.
        if (keyPath.matches(depth, content.getName())) {
            String name = content.getName();
            ElementPath extendedPath = new ElementPath(currentPath);
            extendedPath.keys.add(name);
            ElementPath resolvedPath = new ElementPath(extendedPath);
            resolvedPath.resolvedContent = content;
            list.add(resolvedPath);
        }
    }
}
