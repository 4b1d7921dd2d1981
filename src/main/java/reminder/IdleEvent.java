package reminder;

public final class IdleEvent extends Event {
    /**
     * Shared singleton; it defines no state and no equals.
     */
    public static final IdleEvent INSTANCE = new IdleEvent();
}
