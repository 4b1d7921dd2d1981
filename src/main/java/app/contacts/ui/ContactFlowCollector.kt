/*
 * Narrows each emitted contact list to the contact whose id equals targetCipherId, with its name
 * shortened. It forwards that contact, or null when none matches, to the wrapped collector.
 */
package app.contacts.ui

import config.options.AppInfo2
import kotlinx.coroutines.flow.FlowCollector

class ContactFlowCollector(private val collector: FlowCollector<AppInfo2?>,
                           private val targetCipherId: Long,
                           viewModel: PageListViewModel)
    : FlowCollector<List<AppInfo2>> {

    override suspend fun emit(value: List<AppInfo2>) {
        collector.emit(value.stream().filter { a -> a.id == targetCipherId }.findFirst().map {
            // The name is shortened on the list's own object, so the change stays in that list
            // too.
            it.displayName = checkNameSize(it.displayName)
            it
        }.orElse(null))
    }

    // shortens names to 40 chars without leaving half of a surrogate pair
    private fun checkNameSize(name: String?): String? {
        if (name == null || name.length <= 40) return name
        // For example, if index 40 is a low surrogate, codePointAt(40) gives a single char, so
        // charCount is 1. The end becomes 39, which also drops the high surrogate before it.
        val end = if (Character.isLowSurrogate(name[40]))
            40 - Character.charCount(name.codePointAt(40)) else 40
        return name.substring(0, end)
    }
}
