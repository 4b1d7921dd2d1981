package i9;

import java.io.Serializable;

public abstract class i_2 implements Serializable {

    // The failure's throwable, or null when the value is not a failure.
    public static final Throwable a(Object obj) {
        // Any other object, including null, yields null.
        if (obj instanceof h_2) {
            return ((h_2) obj).d;
        }
        return null;
    }
}
