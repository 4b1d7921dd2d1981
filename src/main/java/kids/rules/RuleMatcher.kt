/*
 * Checks a function's declared return type for equality against the type its matcher derives from
 * TypeLookup.forFunction, and describes itself as "must return" followed by the given description.
 */
package kids.rules

import app.functions.FunctionInfo
import app.types.TypeLookup

abstract class RuleMatcher(description: String, val matcher: Function1<Any?, Any?>) :
    Checker {
    private val descriptionText = "must return $description"

    override fun formatError(function: FunctionInfo): String {
        return com.bumptech.glide.c.K(this, function)
    }

    override fun isSatisfied(function: FunctionInfo): Boolean {
        return function.returnType == matcher.invoke(TypeLookup.forFunction(function))
    }

    override fun getDescription(): String {
        return this.descriptionText
    }
}
