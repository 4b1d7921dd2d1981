/*
 * Picks by type what ContentSettingFragment needs: 0 a view model factory, 1 the switch bar, any
 * other value the switch list.
 */
package app.ui.callbacks

class DelegateSupplier(val fragment: ContentSettingFragment, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> SetupViewModelFactory(fragment)
            1 -> fragment.binding!!.switchBar
            else -> fragment.binding!!.switchList
        }
    }
}
