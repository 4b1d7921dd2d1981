// Stand-in for the state of a kids-mode screen handler, merged into the program under an obfuscated name.
package ge

import app.screen.KidsModeState

/** The kids-mode state a handler stands for. */
interface b {
    val state: KidsModeState
}
