package kids.notification;

/**
 * Callback for when a task finishes; it carries no result or error.
 */
public interface TaskListener {

    void onComplete();

}
