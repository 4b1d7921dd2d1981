// Stand-in for the reflection library's descriptor renderer: it writes keywords and names only, plainly.
package mb

open class g_2(@JvmField val a: k_2 = k_2()) {
    /** Whether only the name is rendered. */
    open fun p(): Boolean = false

    /** Whether debug details are rendered. */
    open fun s(): Boolean = false

    /** The modifiers that are rendered. */
    open fun o(): Set<h_2> = h_2.values().toSet()

    /** Renders a keyword. */
    open fun G(keyword: String): String = keyword

    /** Renders a name. */
    open fun M(name: Any?, rootRenderedElement: Boolean): String = name.toString()

    /** Renders a type. */
    open fun W(type: Any?): String = type.toString()

    /** Writes the keyword when the flag holds. */
    open fun L(builder: StringBuilder, flag: Boolean, keyword: String) {
        if (flag) {
            builder.append(keyword).append(' ')
        }
    }

    /** Writes the visibility; returns whether it wrote any. */
    open fun f0(visibility: Any?, builder: StringBuilder): Boolean = false

    /** Writes the annotations. */
    open fun A(builder: StringBuilder, annotations: Any?) {
    }

    /** Writes the annotations of a declaration. */
    open fun w(builder: StringBuilder, descriptor: Any?, target: Any?) {
    }

    open fun K(builder: StringBuilder, function: Any?) {
    }

    open fun I(descriptor: Any?, builder: StringBuilder) {
    }

    open fun Q(builder: StringBuilder, function: Any?) {
    }

    open fun H(builder: StringBuilder, function: Any?) {
    }

    open fun J(modality: Any?, builder: StringBuilder, defaultModality: Any?) {
    }

    open fun T(builder: StringBuilder, function: Any?) {
    }

    open fun U(builder: StringBuilder, function: Any?) {
    }

    open fun y(descriptor: Any?, builder: StringBuilder) {
    }

    /** Writes the type parameters. */
    open fun b0(builder: StringBuilder, typeParameters: List<Any?>, withSpace: Boolean) {
    }

    /** Writes the bounds of the type parameters. */
    open fun g0(builder: StringBuilder, typeParameters: List<Any?>) {
    }

    /** Writes the value parameters. */
    open fun e0(builder: StringBuilder, parameters: List<Any?>, synthesizedNames: Boolean) {
        builder.append('(').append(parameters.joinToString(", ")).append(')')
    }

    /** Writes the name of a declaration. */
    open fun N(descriptor: Any?, builder: StringBuilder, rootRenderedElement: Boolean) {
        builder.append(if (descriptor is oa.z_2) descriptor.name else descriptor)
    }

    /** Writes a package header. */
    open fun R(fqName: Any?, kind: String, builder: StringBuilder) {
        builder.append(kind).append(' ').append(fqName)
    }

    /** Writes a type parameter. */
    open fun Z(descriptor: Any?, builder: StringBuilder, topLevel: Boolean) {
        builder.append(descriptor)
    }

    /** Writes a value parameter. */
    open fun d0(descriptor: Any?, includeName: Boolean, builder: StringBuilder, topLevel: Boolean) {
        builder.append(descriptor)
    }

    companion object {
        /** Writes a property. */
        @JvmStatic
        fun l(renderer: g_2, descriptor: Any?, builder: StringBuilder) {
            builder.append(descriptor)
        }

        /** Adds a space unless the text is empty or ends with one. */
        @JvmStatic
        fun V(builder: StringBuilder) {
            if (builder.isNotEmpty() && builder[builder.length - 1] != ' ') {
                builder.append(' ')
            }
        }

        /** The modality a declaration has when none is written. */
        @JvmStatic
        fun t(descriptor: Any?): Any? = null
    }
}
