// Stand-in for kotlinx.coroutines' SharingStarted policies under the names the compiled code uses.
package flows

import kotlinx.coroutines.flow.SharingStarted

enum class Sharing(val started: SharingStarted) {
    EAGER(SharingStarted.Eagerly),
    LAZY(SharingStarted.Lazily),
}
