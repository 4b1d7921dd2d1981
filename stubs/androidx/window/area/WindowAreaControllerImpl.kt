// Stand-in for androidx.window's window-area controller (rear display sessions), which the served
// androidx.window 1.0.0 does not have.
package androidx.window.area

class WindowAreaControllerImpl {
    class RearDisplaySessionConsumer {
        companion object {
            /** Ends the rear display session; without a rear display there is none to end. */
            @JvmStatic
            fun b(consumer: RearDisplaySessionConsumer) {
            }
        }
    }
}
