package androidx.activity.result;

/**
 * Stand-in for small helpers that the program's compiled code reaches under this library-package
 * name (they are not part of the Activity Result API): joining strings, and a linear step between
 * two values.
 */
public final class b {
    private b() {
    }

    /** The value [fraction] of the way from [start] to [end], as (end - from) * fraction + start. */
    public static float b(float end, float from, float fraction, float start) {
        return (end - from) * fraction + start;
    }

    /** [first] followed by [second]. */
    public static String k(String first, String second) {
        return first + second;
    }

    /** [first], [second] and [third] in a row. */
    public static String D(String first, String second, String third) {
        return first + second + third;
    }

    /** [first], [second] and [third] in a row. */
    public static String l(String first, String second, String third) {
        return first + second + third;
    }

    /** [prefix] followed by the number. */
    public static String d(int value, String prefix) {
        return prefix + value;
    }
}
