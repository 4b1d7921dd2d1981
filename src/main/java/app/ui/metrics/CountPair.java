package app.ui.metrics;

/** A name with a count, such as a package with the bytes that it needs. */
public final class CountPair {
    public final String name;
    public final long count;

    public CountPair(String name, long count) {
        this.name = name;
        this.count = count;
    }
}
