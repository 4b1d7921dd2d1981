// Stand-in for dagger.internal.Preconditions, under the short name that the generated injection
// code of melronia/di uses: null checks that return their argument.
package d.b;

public final class a {
    private a() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T b(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
