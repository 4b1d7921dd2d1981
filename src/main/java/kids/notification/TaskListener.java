/*
 * Callback interface with a single completion notification.
 */
package kids.notification;

public interface TaskListener {

    void onComplete();

}
