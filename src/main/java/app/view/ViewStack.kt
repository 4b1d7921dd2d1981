/*
 * Pushing a view hides the previous top, and popping shows the view beneath it; the other
 * overrides only pass through to Stack.
 */
package app.view

import android.view.View
import java.util.Stack

// Only the view on top of the stack is kept visible.
class ViewStack : Stack<View>() {

    override fun contains(element: View?): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: View?): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: View?): Int {
        return super.lastIndexOf(element)
    }

    override fun pop(): View {
        synchronized(this) {//protect the pop
            // super.pop throws EmptyStackException on an empty stack before any visibility is
            // changed.
            val super_res=super.pop()
            if (!isEmpty()) {
                peek().visibility = View.VISIBLE
            }
            return super_res!!
        }
    }

    override fun push(item: View): View {
        // Routing push through pushView means both entry points hide the old top.
        return pushView(item)
    }

    fun pushView(item: View): View {
        if (!isEmpty()) {
            val top: View? = peek()
            top!!.visibility = View.INVISIBLE
        }
        return super.push(item)
    }

    override fun remove(element: View?): Boolean {
        return super.remove(element)
    }
}
