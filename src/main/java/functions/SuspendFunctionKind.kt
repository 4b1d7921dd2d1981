package functions

/** The suspend function types SuspendFunction0, SuspendFunction1, ... */
class SuspendFunctionKind private constructor() : FunctionKind("SuspendFunction") {
    companion object {
        @JvmField
        val INSTANCE = SuspendFunctionKind()
    }
}
