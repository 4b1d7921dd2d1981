/*
 * Callback contract pairing an int-returning onFinish with a plain run.
 */
package app.thread;

public interface FinishCallback {
    int onFinish();

    void run();
}
