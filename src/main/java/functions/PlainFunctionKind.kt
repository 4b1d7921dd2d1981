package functions

/** The plain function types Function0, Function1, ... */
class PlainFunctionKind private constructor() : FunctionKind("Function") {
    companion object {
        @JvmField
        val INSTANCE = PlainFunctionKind()
    }
}
