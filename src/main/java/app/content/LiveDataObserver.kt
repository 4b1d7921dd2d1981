/*
 * Wraps a function as a LiveData observer that passes each new value to it. It also exposes that
 * function as its delegate, so two wrappers around the same function compare equal.
 */
package app.content

import androidx.lifecycle.Observer
import app.dao.ActionHandler
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserver(
    private val kind: Int,
    private val value: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        when (this.kind) {
            // Kind 0 calls the function directly; any other kind casts it to ActionHandler first,
            // which throws if it is not one.
            0 -> {
                this.value.invoke(value)
            }
            else -> {
                (this.value as ActionHandler).invoke(value)
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> = when (this.kind) {
        0 -> {
            this.value
        }
        else -> {
            this.value as ActionHandler
        }
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, even one
     * of another class; hashCode uses the same delegate, so equal wrappers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return when (this.kind) {
            0 -> {
                (this.value) == other.getFunctionDelegate()
            }
            else -> {
                (this.value as ActionHandler) == other.getFunctionDelegate()
            }
        }
    }

    override fun hashCode(): Int = when (this.kind) {
        0 -> {
            this.value.hashCode()
        }
        else -> {
            (this.value as ActionHandler).hashCode()
        }
    }
}
