package callbacks;

public interface ListenerHelper {
    /** Binds the account service; the listener hears whether the bind succeeded. */
    void bindService(boolean retry, BooleanListener callback);

    /**
     * Always binds with false, so callers cannot choose the other mode here.
     */
    static void dispatch(BooleanListener listener) {
        AccountTokenManager.INSTANCE.bindService(false, listener);
    }
}
