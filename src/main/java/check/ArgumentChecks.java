package check;

import com.bumptech.glide.util.Preconditions;

/**
 * Argument checks of the image cache keys.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /** Returns the argument, or throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T arg, String message) {
        return Preconditions.checkNotNull(arg, message);
    }
}
