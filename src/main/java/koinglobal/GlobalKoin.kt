package koinglobal

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/** The Koin container that the Application started, or null before it starts. */
object GlobalKoin {
    @JvmStatic
    val koin: Koin?
        get() = GlobalContext.getOrNull()
}
