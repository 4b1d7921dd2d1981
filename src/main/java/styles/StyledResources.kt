package styles

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray

object StyledResources {
    /** The colour list of a style attribute, resolved against the context's theme. */
    @JvmStatic
    fun read(context: Context, attributes: TypedArray, index: Int): ColorStateList? {
        if (attributes.hasValue(index)) {
            val resId = attributes.getResourceId(index, 0)
            if (resId != 0) {
                context.getColorStateList(resId).let { return it }
            }
        }
        return attributes.getColorStateList(index)
    }
}
