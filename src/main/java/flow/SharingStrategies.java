/*
 * The two shared start policies: kind 0 for eager sharing, kind 1 for lazy.
 */
package flow;

public final class SharingStrategies {
    public static final SharingStarted EAGERLY = new SharingStarted(0);
    public static final SharingStarted LAZILY = new SharingStarted(1);
}
