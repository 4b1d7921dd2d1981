package app.kidsmode.util

import kotlin.reflect.KClass

/** A Kotlin class as a type key. */
typealias TypeInfo = KClass<*>
