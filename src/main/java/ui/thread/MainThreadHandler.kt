/*
 * Holds a ClickHandler that wraps an asynchronous Handler on the main looper, created once when
 * the object initializes.
 */
package ui.thread

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    val mainHandler: ClickHandler?

    init {
        // Main-looper handler; null when it cannot be created
        mainHandler = runCatching {
            ClickHandler(createAsyncHandler(Looper.getMainLooper()), false)
        }.getOrNull()
    }

    @JvmStatic
    fun createAsyncHandler(looper: Looper?): Handler {
        // Handler.createAsync is reached by reflection, and any failure propagates to the caller;
        // the init block turns such a failure into a null mainHandler.
        val createAsync = Handler::class.java.getDeclaredMethod(
            "createAsync",
            *arrayOf<Class<*>>(Looper::class.java)
        )
        return createAsync.invoke(null, looper) as Handler
    }
}
