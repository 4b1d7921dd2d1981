/*
 * Makes threads in one of two styles, picked by the kind passed to the constructor.
 */
package app.thread;

import app.actions.PriorityRunnable;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int threadKind;

    public NamedThreadFactory(int kind) {
        this.threadKind = kind;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.threadKind) {
            case 0:
                Thread thread = new Thread(runnable);
                // Kind 0 gives minimum-priority daemon threads, which never keep the JVM from
                // exiting on their own.
                thread.setPriority(1);
                thread.setDaemon(true);
                return thread;
            default:
                // Any kind other than 0 lands here: the task is wrapped in PriorityRunnable(5,
                // ...) on a thread with a fixed name.
                return new Thread(new PriorityRunnable(5, runnable), "glide-active-resources");
        }
    }
}
