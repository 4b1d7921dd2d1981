// Stand-in for the DI library's component interface, merged into the program under another name: a
// class that reaches the container the Application started.
package di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface ContainerComponent : KoinComponent {
    fun getUsageHelper(): Koin

    override fun getKoin(): Koin = getUsageHelper()
}
