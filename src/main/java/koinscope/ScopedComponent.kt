package koinscope

import org.koin.core.Koin

/** A component that holds a Koin container of its own instead of the global one. */
interface ScopedComponent {
    fun koinInstance(): Koin
}
