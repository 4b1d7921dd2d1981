// Stand-in for the vendor's diagnostics SDK agreement, kept apart from the configuration when the
// agent asks for one.
package xmlcore

class Agreement {
    @JvmField
    var agreed: Boolean = false

    @JvmField
    var agreeType: Any? = null
}
