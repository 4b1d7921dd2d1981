package a5

import kotlinx.coroutines.flow.Flow

/** A usage flow as the view models collect it: kind 0 app usage rows, 1 screen-time rows. */
class c(private val flow: Flow<List<Map<String, Any?>>>, @JvmField val kind: Int) : Flow<List<Map<String, Any?>>> by flow
