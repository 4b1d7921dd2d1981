/*
 * Names each new thread Audio-thread-1, Audio-thread-2 and so on, counting up in creation order.
 */
package app.prefs

import java.util.concurrent.ThreadFactory

class AudioThreadFactory : ThreadFactory {
    private var threadCount = 0

    override fun newThread(runnable: Runnable): Thread {
        val newThread = Thread(runnable)
        threadCount++
        newThread.name = "Audio-thread-$threadCount"
        return newThread
    }
}
