package callbacks;

public interface ListenerHelper {
    /**
     * Always binds with false, so callers cannot choose the other mode here.
     */
    static void dispatch(BooleanListener listener) {
        AccountTokenManager.INSTANCE.bindService(false, listener);
    }
}
