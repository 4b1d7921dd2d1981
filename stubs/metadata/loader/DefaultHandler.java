// Stand-in for the reflection library's default handler of a recorder, built with a variant number.
package metadata.loader;

public class DefaultHandler {
    public final int variant;

    public DefaultHandler(int variant) {
        this.variant = variant;
    }
}
