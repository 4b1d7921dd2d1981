/*
 * NullPointerException subtype that can be built with or without a message.
 */
package i9;

public final class c extends NullPointerException {

    public c() {
    }

    public c(String message) {
        super(message);
    }
}
